package unnamed

import android.content.Context
import android.graphics.PointF
import org.nordatra.feed.R
import org.nordatra.tenetds.R.color

internal class RoutePrimitiveRenderer(
    private val context: Context
) : MapPrimitiveManager<RouteMapItem, RoutePrimitiveRenderer.RoutePrimitiveHolder>() {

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

    /**
     * The track must not be empty, because first() and last() throw NoSuchElementException. With a
     * one-point track, start and finish sit on the same coordinate.
     */
    override fun createHolder(mapObject: RouteMapItem): RoutePrimitiveHolder {
        // At 6dp against the foreground's 4dp, this line extends 1dp past each side of the route
        // line.
        val backgroundPolyline = polylineFactory.create(
            itemId = mapObject.routeId,
            zIndex = 6f,
            isVisible = true,
            isClickable = true,
            track = mapObject.track,
            strokeWidth = backgroundStrokeWidth,
            pattern = emptyList(),
            color = ColorResolver.resolve(context, color.deep_001)
        )

        val foregroundPolyline = polylineFactory.create(
            itemId = mapObject.routeId,
            zIndex = 6f,
            isVisible = true,
            isClickable = true,
            track = mapObject.track,
            strokeWidth = foregroundStrokeWidth,
            pattern = emptyList(),
            color = ColorResolver.resolve(context, mapObject.foregroundColorRes)
        )

        val startMarker = markerFactory.create(
            itemId = mapObject.routeId,
            zIndex = 6f,
            isVisible = mapObject.startMarkerVisible,
            isClickable = true,
            coordinate = mapObject.track.first(),
            pinIcon = mapObject.startPin,
            anchor = centerAnchor
        )

        val finishMarker = markerFactory.create(
            itemId = mapObject.routeId,
            zIndex = 6f,
            isVisible = true,
            isClickable = true,
            coordinate = mapObject.track.last(),
            pinIcon = mapObject.finishPin,
            anchor = centerAnchor
        )

        // The flag icon is loaded from a drawable for every new holder. If no drawable comes back,
        // ?. leaves the icon null.
        val startFlagMarker = markerFactory.create(
            itemId = mapObject.routeId,
            zIndex = 6f,
            isVisible = mapObject.flagVisible,
            isClickable = true,
            coordinate = mapObject.track.first(),
            pinIcon = requireDrawableWithTheme(context.resources, R.drawable.drawable_pin_start_flag, null)?.toBitmap(),
            anchor = endAnchor
        )

        val finishFlagMarker = markerFactory.create(
            itemId = mapObject.routeId,
            zIndex = 6f,
            isVisible = mapObject.flagVisible,
            isClickable = true,
            coordinate = mapObject.track.last(),
            pinIcon = requireDrawableWithTheme(context.resources, R.drawable.drawable_pin_finish_flag, null)?.toBitmap(),
            anchor = endAnchor
        )

        return RoutePrimitiveHolder(
            backgroundPolyline,
            foregroundPolyline,
            startMarker,
            finishMarker,
            startFlagMarker,
            finishFlagMarker
        )
    }

    override fun updateHolder(primitiveHolder: RoutePrimitiveHolder, mapObject: RouteMapItem) {
        // Only the background track is compared. Both polylines and all four markers are updated
        // together, so it stands in for all of them.
        if (primitiveHolder.backgroundPolyline.items != mapObject.track) {
            primitiveHolder.backgroundPolyline.items = mapObject.track
            primitiveHolder.foregroundPolyline.items = mapObject.track

            primitiveHolder.startMarker.style = mapObject.track.first()
            primitiveHolder.startFlagMarker.style = mapObject.track.first()
            primitiveHolder.finishMarker.style = mapObject.track.last()
            primitiveHolder.finishFlagMarker.style = mapObject.track.last()
        }

        val foregroundColor = ColorResolver.resolve(context, mapObject.foregroundColorRes)
        // The colour is written only when it changed, to avoid redundant updates to the map
        // object.
        if (primitiveHolder.foregroundPolyline.color != foregroundColor) {
            primitiveHolder.foregroundPolyline.color = foregroundColor
        }

        if (!isSameBitmap(mapObject.startPin, primitiveHolder.startMarker.icon)) {
            primitiveHolder.startMarker.icon = mapObject.startPin
        }
        if (!isSameBitmap(mapObject.finishPin, primitiveHolder.finishMarker.icon)) {
            primitiveHolder.finishMarker.icon = mapObject.finishPin
        }

        // Only the start flag is checked. Both flags are always set together, so they never
        // differ.
        if (mapObject.flagVisible != primitiveHolder.startFlagMarker.isVisible) {
            primitiveHolder.startFlagMarker.isVisible = mapObject.flagVisible
            primitiveHolder.finishFlagMarker.isVisible = mapObject.flagVisible
        }

        // This is set unconditionally, unlike the other properties.
        primitiveHolder.startMarker.isVisible = mapObject.startMarkerVisible
    }

    data class RoutePrimitiveHolder(
        val backgroundPolyline: ColorSelector,
        val foregroundPolyline: ColorSelector,
        val startMarker: MapMarker,
        val finishMarker: MapMarker,
        val startFlagMarker: MapMarker,
        val finishFlagMarker: MapMarker
    ) : MapPrimitiveManager.PrimitiveHolder

    companion object {
        private val centerAnchor = PointF(0.5f, 0.5f)
        /**
         * If anchors are fractions of the icon size, y = 1.8 puts the coordinate 0.8 icon heights
         * below the icon's bottom. The flag then sits above the centred pin.
         */
        private val endAnchor = PointF(0.5f, 1.8f)
        private val foregroundStrokeWidth = dp(4)
        private val backgroundStrokeWidth = dp(6)
    }
}
