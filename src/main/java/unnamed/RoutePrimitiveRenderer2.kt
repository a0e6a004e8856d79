/*
 * Draws a route map object as two polylines over the same track plus start and finish flag
 * markers, kept together in a RoutePrimitiveHolder. createHolder builds all four through
 * polylineFactory and markerFactory. updateHolder compares the holder's stored track, colors and
 * flag visibility with the new object and, on any difference, clears and rebuilds the primitives,
 * then copies them into the same holder. removeHolder clears them.
 */
package unnamed

import android.content.Context
import android.graphics.PointF
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.nordatra.feed.R
import org.nordatra.tenetds.R as TenetdsR

internal class RoutePrimitiveRenderer2(
    private val context: Context,
) : MapPrimitiveManager<RouteMapObject, RoutePrimitiveRenderer2.RoutePrimitiveHolder>() {

    /**
     * Resolved once from the given context; used only by the single-color line, while the other
     * line takes the map object's colors list.
     */
    private val routeColor: Int = ContextCompat.getColor(context, TenetdsR.color.deep_001)

    /**
     * Clears all four primitives made in createHolder.
     */
    override fun removeHolder(primitiveHolder: RoutePrimitiveHolder) {
        primitiveHolder.backgroundPolyline.clear()
        primitiveHolder.foregroundPolyline.clear()
        primitiveHolder.startFlagMarker.clear()
        primitiveHolder.finishFlagMarker.clear()
    }

    override fun createHolder(mapObject: RouteMapObject): RoutePrimitiveHolder {
        // Uses foregroundWidth, 6 dp, so this single-color line is wider than the 4 dp multicolor
        // line built next over the same track.
        val backgroundPolyline = polylineFactory.createPolyline(
            id = mapObject.id,
            zIndex = 1.0F,
            isVisible = true,
            isClickable = false,
            points = mapObject.track,
            width = foregroundWidth,
            patterns = emptyList(),
            color = routeColor,
        )
        // Shares id, zIndex and points with the line above; only width and coloring differ.
        val foregroundPolyline = polylineFactory.createMultiColorPolyline(
            id = mapObject.id,
            zIndex = 1.0F,
            isVisible = true,
            isClickable = false,
            points = mapObject.track,
            width = backgroundWidth,
            patterns = emptyList(),
            colors = mapObject.colors,
        )
        // On an empty track both flags stand at 0,0 hidden. An icon is null if its drawable fails
        // to load.
        val startFlagMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 4.0F,
            isVisible = mapObject.isFlagVisible && mapObject.track.isNotEmpty(),
            isClickable = false,
            location = mapObject.track.firstOrNull() ?: GeoPoint(0.0, 0.0),
            icon = VectorDrawableCompat.create(context.resources, R.drawable.drawable_pin_start_flag, null)
                ?.toBitmap(),
            anchor = startAnchor,
        )
        // zIndex 5 against the start flag's 4. On a one-point track both flags stand on the same
        // point.
        val finishFlagMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 5.0F,
            isVisible = mapObject.isFlagVisible && mapObject.track.isNotEmpty(),
            isClickable = false,
            location = mapObject.track.lastOrNull() ?: GeoPoint(0.0, 0.0),
            icon = VectorDrawableCompat.create(context.resources, R.drawable.drawable_pin_finish_flag, null)
                ?.toBitmap(),
            anchor = startAnchor,
        )
        // isFlagVisible is not a constructor property, so it is set afterwards; it is also left
        // out of the data class equals and copy.
        return RoutePrimitiveHolder(
            backgroundPolyline = backgroundPolyline,
            foregroundPolyline = foregroundPolyline,
            startFlagMarker = startFlagMarker,
            finishFlagMarker = finishFlagMarker,
            track = mapObject.track,
            colors = mapObject.colors,
        ).apply { isFlagVisible = mapObject.isFlagVisible }
    }

    override fun updateHolder(primitiveHolder: RoutePrimitiveHolder, mapObject: RouteMapObject) {
        // Updates only when the track, colors or flag visibility differ. The gradient is reset together with the points; the
        // built map's lines cannot change in place, so they are drawn anew.
        if (primitiveHolder.track != mapObject.track || primitiveHolder.colors != mapObject.colors ||
            primitiveHolder.isFlagVisible != mapObject.isFlagVisible
        ) {
            // The old primitives are cleared before new ones are made. The holder object itself is
            // kept and refilled, so whoever holds it sees the new primitives.
            removeHolder(primitiveHolder)
            val drawn = createHolder(mapObject)
            primitiveHolder.backgroundPolyline = drawn.backgroundPolyline
            primitiveHolder.foregroundPolyline = drawn.foregroundPolyline
            primitiveHolder.startFlagMarker = drawn.startFlagMarker
            primitiveHolder.finishFlagMarker = drawn.finishFlagMarker
            primitiveHolder.track = drawn.track
            primitiveHolder.colors = drawn.colors
            primitiveHolder.isFlagVisible = drawn.isFlagVisible
        }
    }

    /**
     * Fields are mutable so updateHolder can swap primitives in place; equals covers only these
     * six constructor fields.
     */
    internal data class RoutePrimitiveHolder(
        var backgroundPolyline: MapPolyline,
        var foregroundPolyline: MapPolyline,
        var startFlagMarker: Marker,
        var finishFlagMarker: Marker,
        var track: List<GeoPoint>,
        var colors: List<Int>,
    ) : MapPrimitiveManager.PrimitiveHolder {
        var isFlagVisible: Boolean = false
    }

    companion object {
        private val startAnchor = PointF(0.5F, 1.8F)
        /**
         * Both widths are converted from dp once, when the companion object is initialised.
         */
        private val backgroundWidth = DimensionUtils.dpToPx(4f)
        private val foregroundWidth = DimensionUtils.dpToPx(6f)
    }
}
