/*
 * Turns one route's data into a FullRouteMapObject: a polyline through every point location, one
 * color per segment, and a list of location-to-icon pins built from the events. A segment is gray
 * when its starting point's time equals the start time of a no-geo event; otherwise it is blue.
 * The first and last events are pinned to the route's end points with larger place icons. Events
 * in between are pinned at their own location, and no-geo events get no pin. Icons are rendered
 * from vector drawables and cached per mapper instance by a synchronized helper.
 */
package org.nordatra.routes.presentation.screen.route

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.nordatra.maps.common.mapobject.FullRouteMapObject
import org.nordatra.routes.R
import org.nordatra.routes.common.PlacePinType
import org.nordatra.routes.domain.model.RouteModel
import org.nordatra.uikit.extensions.dpToPx

class FullRouteMapObjectMapper(private val context: Context) {

    companion object {
        private const val ID = "Route"

        /**
         * Pixel sizes are computed once, on first use, and shared by all mappers.
         */
        private val pin14Size by lazy { 14.dpToPx }
        private val pin24Size by lazy { 24.dpToPx }
        private val pin26Size by lazy { 26.dpToPx }

        /**
         * A shared 1x1 placeholder for drawables that cannot be rendered.
         */
        private val bitmapStub by lazy { Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565) }
    }

    /**
     * Cache keyed by drawable resource id only, so a later request for the same id returns the
     * bitmap at the size first rendered.
     */
    private val bitmaps = hashMapOf<Int, Bitmap>()

    /**
     * Colors are resolved once, when the mapper is constructed.
     */
    private val gray40: Int = ContextCompat.getColor(context, R.color.dynamic_deep_d_400)
    private val clearBlue: Int = ContextCompat.getColor(context, R.color.static_clear_b_500)

    fun map(routeData: RouteModel.Data): FullRouteMapObject {
        val noGeoEventModels =
            routeData.events.filterIsInstance<RouteModel.Data.RouteEventModel.NoGeoEventModel>()
        val points = routeData.points
        // This is the last index of the events, not of the points, and it marks the final event;
        // with no events it is -1.
        val lastIndex = routeData.events.lastIndex
        return FullRouteMapObject(
            ID,
            points.map {
                it.location
            },
            (1..points.lastIndex).map { index ->
                val previousPoint = points[index - 1]
                // For n points this yields n-1 colors, and with fewer than two points the range is
                // empty. For example, with points at t0, t1 and t2 and a no-geo event starting at
                // t1, the colors are blue, then gray.
                if (noGeoEventModels.any { previousPoint.date.time == it.dateStart.time }) {
                    gray40
                } else {
                    clearBlue
                }
            },
            routeData.events.mapIndexedNotNull { index, event ->
                when (event) {
                    is RouteModel.Data.RouteEventModel.KnownPlaceEventModel -> {
                        // End events snap to the polyline's end points, so a pin sits exactly
                        // where the line starts or stops. This needs at least one point.
                        if (index == 0 || index == lastIndex) {
                            val endPoint = if (index == 0) {
                                points.first()
                            } else {
                                points.last()
                            }
                            endPoint.location to getCategoryBitmap(
                                event.safeZone.iconCategory.iconPlaceRes,
                                pin24Size
                            )
                        } else {
                            // Intermediate known places use their stop icon at 26dp.
                            event.location to getCategoryBitmap(
                                event.safeZone.iconCategory.iconRoutesStopRes,
                                pin26Size
                            )
                        }
                    }

                    is RouteModel.Data.RouteEventModel.UnknownPlaceEventModel -> {
                        if (index == 0 || index == lastIndex) {
                            val endPoint = if (index == 0) {
                                points.first()
                            } else {
                                points.last()
                            }
                            endPoint.location to getCategoryBitmap(
                                PlacePinType.UNKNOWN.iconPlaceRes,
                                pin24Size
                            )
                        } else {
                            // Intermediate unknown places share one small 14dp stop pin.
                            event.location to getCategoryBitmap(
                                R.drawable.ic_pin_stop,
                                pin14Size
                            )
                        }
                    }

                    is RouteModel.Data.RouteEventModel.NoGeoEventModel -> null
                }
            },
        )
    }

    // The stub is returned when the drawable can't be rendered, but it is not cached
    @Synchronized
    private fun getCategoryBitmap(@DrawableRes drawableResourceId: Int, size: Int): Bitmap {
        // The drawable is rendered only on a cache miss.
        return bitmaps[drawableResourceId] ?: run {
            // VectorDrawableCompat.create gives null when the resource cannot be inflated as a
            // vector, and that case falls through to the stub.
            val bitmap = VectorDrawableCompat.create(
                context.resources,
                drawableResourceId,
                null
            )?.toBitmap(
                width = size,
                height = size,
            )
            if (bitmap == null) {
                bitmapStub
            } else {
                bitmaps[drawableResourceId] = bitmap
                bitmap
            }
        }
    }

}
