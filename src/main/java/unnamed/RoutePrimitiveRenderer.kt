/*
 * Draws each route on a map as two polylines along its track plus four markers, all kept in one
 * holder. When an update differs from the stored route only in start-marker visibility, the marker
 * is toggled in place. Any other difference clears every primitive and draws the route afresh,
 * writing the results back into the same holder instance.
 */
package unnamed

import android.content.Context
import android.graphics.PointF
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.feed.R
import org.nordatra.tenetds.R.color

internal class RoutePrimitiveRenderer(
    private val context: Context
) : MapPrimitiveManager<RouteMapItem, RoutePrimitiveRenderer.RoutePrimitiveHolder>() {

    /**
     * Clears all six primitives. updateHolder calls this before drawing replacements, so a
     * primitive left out here would stay on the map.
     */
    override fun removeHolder(primitiveHolder: RoutePrimitiveHolder) {
        with(primitiveHolder) {
            backgroundPolyline.clear()
            foregroundPolyline.clear()
            startMarker.clear()
            finishMarker.clear()
            startFlagMarker.clear()
            finishFlagMarker.clear()
        }
    }

    override fun createHolder(mapObject: RouteMapItem): RoutePrimitiveHolder {
        // The background is 6dp wide and the foreground 4dp, both on the same track, so the
        // background reaches 1dp past each edge of the foreground.
        val backgroundPolyline = polylineFactory.createPolyline(
            id = mapObject.id,
            zIndex = 6f,
            isVisible = true,
            isClickable = true,
            points = mapObject.track,
            width = backgroundStrokeWidth,
            patterns = emptyList(),
            color = ColorResolver.resolve(context, color.deep_001)
        )

        val foregroundPolyline = polylineFactory.createPolyline(
            id = mapObject.id,
            zIndex = 6f,
            isVisible = true,
            isClickable = true,
            points = mapObject.track,
            width = foregroundStrokeWidth,
            patterns = emptyList(),
            color = ColorResolver.resolve(context, mapObject.foregroundColorRes)
        )

        // track.first() and track.last() throw on an empty track, so a route needs at least one
        // point. With a single point, start and finish land on the same spot.
        val startMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 6f,
            isVisible = mapObject.isStartMarkerVisible,
            isClickable = true,
            location = mapObject.track.first(),
            icon = mapObject.startPin,
            anchor = centerAnchor
        )

        // Unlike the start marker, the finish marker is always created visible.
        val finishMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 6f,
            isVisible = true,
            isClickable = true,
            location = mapObject.track.last(),
            icon = mapObject.finishPin,
            anchor = centerAnchor
        )

        // The safe call passes a null icon if resolveDrawable returns null. Flags share the pins'
        // locations but use endAnchor instead of centerAnchor.
        val startFlagMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 6f,
            isVisible = mapObject.isFlagVisible,
            isClickable = true,
            location = mapObject.track.first(),
            icon = ColorResolver.resolveDrawable(context, R.drawable.drawable_pin_start_flag)?.toBitmap(),
            anchor = endAnchor
        )

        val finishFlagMarker = markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 6f,
            isVisible = mapObject.isFlagVisible,
            isClickable = true,
            location = mapObject.track.last(),
            icon = ColorResolver.resolveDrawable(context, R.drawable.drawable_pin_finish_flag)?.toBitmap(),
            anchor = endAnchor
        )

        return RoutePrimitiveHolder(
            mapObject,
            backgroundPolyline,
            foregroundPolyline,
            startMarker,
            finishMarker,
            startFlagMarker,
            finishFlagMarker
        )
    }

    /**
     * The check copies the stored route with the new start visibility and compares it by
     * data-class equality. For example, if only isStartMarkerVisible goes from true to false, the
     * copy equals the new item and the marker is just hidden.
     */
    override fun updateHolder(primitiveHolder: RoutePrimitiveHolder, mapObject: RouteMapItem) {
        // The start marker's visibility is set in place; any other change (track, colour, pins,
        // flags) draws the route anew, as the built map's lines cannot change in place.
        if (primitiveHolder.route.copy(isStartMarkerVisible = mapObject.isStartMarkerVisible) == mapObject) {
            primitiveHolder.startMarker.isVisible = mapObject.isStartMarkerVisible
            // Storing the new item keeps later comparisons against current values.
            primitiveHolder.route = mapObject
            return
        }
        // Old primitives are cleared before new ones are built. The fields are then copied across
        // so that anyone holding this holder sees the new drawing.
        removeHolder(primitiveHolder)
        val drawn = createHolder(mapObject)
        primitiveHolder.route = drawn.route
        primitiveHolder.backgroundPolyline = drawn.backgroundPolyline
        primitiveHolder.foregroundPolyline = drawn.foregroundPolyline
        primitiveHolder.startMarker = drawn.startMarker
        primitiveHolder.finishMarker = drawn.finishMarker
        primitiveHolder.startFlagMarker = drawn.startFlagMarker
        primitiveHolder.finishFlagMarker = drawn.finishFlagMarker
    }

    /**
     * Fields are var so updateHolder can swap in freshly drawn primitives while keeping the same
     * holder instance.
     */
    data class RoutePrimitiveHolder(
        var route: RouteMapItem,
        var backgroundPolyline: MapPolyline,
        var foregroundPolyline: MapPolyline,
        var startMarker: Marker,
        var finishMarker: Marker,
        var startFlagMarker: Marker,
        var finishFlagMarker: Marker
    ) : MapPrimitiveManager.PrimitiveHolder

    companion object {
        private val centerAnchor = PointF(0.5f, 0.5f)
        private val endAnchor = PointF(0.5f, 1.8f)
        /**
         * The stroke widths are computed once, when the companion initialises.
         */
        private val foregroundStrokeWidth = dp(4f)
        private val backgroundStrokeWidth = dp(6f)
    }
}
