package unnamed

import android.content.Context
import android.graphics.PointF
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import org.nordatra.tenetds.R

/**
 * Draws the safe zones put on a map (SafeZoneMapObject): the zone's circle of its radius, coloured
 * by whether its notifications are on, and its place type's icon at the centre.
 */
class CurrentLocationObject(
    private val context: Context,
) : MapPrimitiveManager<SafeZoneMapObject, CurrentLocationObject.ZoneHolder>() {

    class ZoneHolder(
        var circle: CircleWrapperHandle,
        var icon: Marker,
        var mapObject: SafeZoneMapObject,
    ) : MapPrimitiveManager.PrimitiveHolder

    override fun createHolder(mapObject: SafeZoneMapObject): ZoneHolder =
        ZoneHolder(createCircle(mapObject), createIcon(mapObject), mapObject)

    override fun updateHolder(primitiveHolder: ZoneHolder, mapObject: SafeZoneMapObject) {
        val old = primitiveHolder.mapObject
        if (old.isNotify != mapObject.isNotify) {
            // The colours are set when a circle is made, so another state takes a new circle.
            primitiveHolder.circle.clear()
            primitiveHolder.circle = createCircle(mapObject)
        } else {
            primitiveHolder.circle.setMode(mapObject.location)
            primitiveHolder.circle.setAccuracy(mapObject.radius)
        }
        if (old.placeType != mapObject.placeType || old.location != mapObject.location) {
            primitiveHolder.icon.clear()
            primitiveHolder.icon = createIcon(mapObject)
        }
        primitiveHolder.mapObject = mapObject
    }

    override fun removeHolder(primitiveHolder: ZoneHolder) {
        primitiveHolder.circle.clear()
        primitiveHolder.icon.clear()
    }

    private fun createCircle(mapObject: SafeZoneMapObject): CircleWrapperHandle {
        val color = ContextCompat.getColor(context, if (mapObject.isNotify) R.color.primary_600 else R.color.deep_500)
        return circleFactory.createCircle(
            id = mapObject.id,
            zIndex = 1f,
            isVisible = true,
            isClickable = true,
            center = mapObject.location,
            fillColor = ColorUtils.setAlphaComponent(color, FILL_ALPHA),
            strokeColor = color,
            radius = mapObject.radius.toDouble(),
            strokeWidth = STROKE_WIDTH,
        )
    }

    private fun createIcon(mapObject: SafeZoneMapObject): Marker =
        markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 2f,
            isVisible = true,
            isClickable = true,
            location = mapObject.location,
            icon = ContextCompat.getDrawable(context, mapObject.placeType.iconRes)?.toBitmap(),
            anchor = PointF(0.5f, 0.5f),
        )

    private companion object {
        const val FILL_ALPHA = 0x33
        const val STROKE_WIDTH = 2f
    }
}
