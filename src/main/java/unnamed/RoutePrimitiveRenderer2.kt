package unnamed

import android.content.Context
import android.graphics.PointF
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import org.nordatra.feed.R
import org.nordatra.tenetds.R as TenetdsR

/**
 * Draws a route as two polylines over the same track plus start and finish flag markers.
 */
internal class RoutePrimitiveRenderer2(
    private val context: Context,
) : MapPrimitiveManager<RouteMapObject, RoutePrimitiveRenderer2.RoutePrimitiveHolder>() {

    private val routeColor: Int = d42.c(context, TenetdsR.color.deep_001)

    /**
     * Clears all four primitives made in createPrimitives.
     */
    override fun clearPrimitives(primitiveHolder: RoutePrimitiveHolder) {
        primitiveHolder.backgroundPolyline.clear()
        primitiveHolder.foregroundPolyline.clear()
        primitiveHolder.startFlagMarker.clear()
        primitiveHolder.finishFlagMarker.clear()
    }

    /**
     * All four primitives share the map object's id. Flags use zIndex 4 and 5 to draw above the
     * lines at 1, finish above start.
     */
    override fun createPrimitives(mapObject: RouteMapObject): RoutePrimitiveHolder {
        val backgroundPolyline = polylineFactory.createPolyline(
            id = mapObject.id,
            zIndex = 1.0F,
            isVisible = true,
            isDraggable = false,
            points = mapObject.track,
            width = foregroundWidth,
            colors = emptyList(),
            outlineColor = routeColor,
        )
        val foregroundPolyline = polylineFactory.createGradientPolyline(
            id = mapObject.id,
            zIndex = 1.0F,
            isVisible = true,
            isDraggable = false,
            points = mapObject.track,
            width = backgroundWidth,
            sizes = emptyList(),
            colors = mapObject.colors,
        )
        // On an empty track both flag positions are null. An icon is null if its drawable fails to
        // load.
        val startFlagMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 4.0F,
            isVisible = mapObject.isFlagVisible,
            isDraggable = false,
            position = mapObject.track.firstOrNull(),
            icon = VectorDrawableCompat.create(context.resources, R.drawable.drawable_pin_start_flag, null)
                ?.toBitmap(),
            anchor = startAnchor,
        )
        val finishFlagMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 5.0F,
            isVisible = mapObject.isFlagVisible,
            isDraggable = false,
            position = mapObject.track.lastOrNull(),
            icon = VectorDrawableCompat.create(context.resources, R.drawable.drawable_pin_finish_flag, null)
                ?.toBitmap(),
            anchor = startAnchor,
        )
        return RoutePrimitiveHolder(
            backgroundPolyline = backgroundPolyline,
            foregroundPolyline = foregroundPolyline,
            startFlagMarker = startFlagMarker,
            finishFlagMarker = finishFlagMarker,
        )
    }

    override fun updatePrimitives(primitiveHolder: RoutePrimitiveHolder, mapObject: RouteMapObject) {
        // Updates only when the track differs. The gradient is reset together with the points.
        if (primitiveHolder.backgroundPolyline.items != mapObject.track) {
            primitiveHolder.backgroundPolyline.setItems(mapObject.track)
            primitiveHolder.foregroundPolyline.setItems(mapObject.track)
            primitiveHolder.foregroundPolyline.setSizes(mapObject.colors)
        }
    }

    internal data class RoutePrimitiveHolder(
        val backgroundPolyline: ColorSelector,
        val foregroundPolyline: ColorSelector,
        val startFlagMarker: MapMarker,
        val finishFlagMarker: MapMarker,
    ) : PrimitiveHolder

    companion object {
        /**
         * Shared by both flag markers.
         */
        private val startAnchor = PointF(0.5F, 1.8F)
        private val backgroundWidth = 4.dp
        private val foregroundWidth = 6.dp
    }
}
