package unnamed

import android.graphics.PointF
import androidx.core.graphics.ColorUtils
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.tenetds.R

/**
 * Draws the children's pins (PingoMapObject) on the parent's map: the avatar marker over the
 * child's location with its status, badge, battery and secondary icons, the accuracy circle in
 * the avatar's colour, the track behind the child and the route ahead. A changed pin is drawn
 * anew, as the map's markers do not move.
 */
class ChildMarkersFeature(
    private val resourcesProvider: ResourcesProvider,
) : MapPrimitiveManager<PingoMapObject, ChildMarkersFeature.PinHolder>() {

    class PinHolder(
        var markers: List<Marker>,
        var accuracyCircle: CircleWrapperHandle,
        var lines: List<MapPolyline>,
        var mapObject: PingoMapObject,
    ) : MapPrimitiveManager.PrimitiveHolder

    override fun createHolder(mapObject: PingoMapObject): PinHolder {
        val location = mapObject.location
        val markers = listOfNotNull(
            markerFactory.createMarker(mapObject.id, 8f, true, true, location, mapObject.avatar, PointF(0.5f, 1f)),
            mapObject.statusIcon?.let { markerFactory.createMarker(mapObject.id, 9f, true, true, location, it, PointF(0.5f, 1.65f)) },
            mapObject.badgeIcon?.let { markerFactory.createMarker(mapObject.id, 9f, true, true, location, it, PointF(-0.42f, 2.55f)) },
            mapObject.batteryIcon?.let { markerFactory.createMarker(mapObject.id, 9f, true, true, location, it, PointF(-0.3f, 1.2f)) },
            mapObject.secondaryIcon?.let { markerFactory.createMarker(mapObject.id, 9f, true, true, location, it, PointF(1.3f, 1.2f)) },
        )
        val accuracyCircle = circleFactory.createCircle(
            mapObject.id, 7f, true, false, location,
            ColorUtils.setAlphaComponent(mapObject.avatarColor, ACCURACY_ALPHA), null,
            mapObject.accuracy.toDouble(), 0f
        )
        val lines = listOfNotNull(
            mapObject.locationHistory.takeIf { it.size > 1 }?.let {
                polylineFactory.createPolyline(mapObject.id, 6f, true, false, it, LINE_WIDTH, emptyList(), resourcesProvider.getColor(R.color.saturate_b_500))
            },
            mapObject.routeLocations.takeIf { it.size > 1 }?.let {
                polylineFactory.createPolyline(mapObject.id, 6f, true, false, it, LINE_WIDTH, emptyList(), resourcesProvider.getColor(R.color.deep_500))
            },
        )
        return PinHolder(markers, accuracyCircle, lines, mapObject)
    }

    override fun updateHolder(primitiveHolder: PinHolder, mapObject: PingoMapObject) {
        if (primitiveHolder.mapObject == mapObject) return
        removeHolder(primitiveHolder)
        val redrawn = createHolder(mapObject)
        primitiveHolder.markers = redrawn.markers
        primitiveHolder.accuracyCircle = redrawn.accuracyCircle
        primitiveHolder.lines = redrawn.lines
        primitiveHolder.mapObject = mapObject
    }

    override fun removeHolder(primitiveHolder: PinHolder) {
        primitiveHolder.markers.forEach { it.clear() }
        primitiveHolder.accuracyCircle.clear()
        primitiveHolder.lines.forEach { it.clear() }
    }

    private companion object {
        const val ACCURACY_ALPHA = 0x33
        const val LINE_WIDTH = 12f
    }
}
