package unnamed

import android.content.Context
import android.graphics.PointF
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap

/**
 * Draws the frequently visited places (FrequentPlaceMapObject) as their kind's icon at the place;
 * a place that moved or changed its kind is drawn anew.
 */
class FrequentPlacesFeature(
    private val context: Context,
) : MapPrimitiveManager<FrequentPlaceMapObject, FrequentPlacesFeature.PlaceHolder>() {

    class PlaceHolder(
        var icon: Marker,
        var mapObject: FrequentPlaceMapObject,
    ) : MapPrimitiveManager.PrimitiveHolder

    override fun createHolder(mapObject: FrequentPlaceMapObject): PlaceHolder =
        PlaceHolder(createIcon(mapObject), mapObject)

    override fun updateHolder(primitiveHolder: PlaceHolder, mapObject: FrequentPlaceMapObject) {
        val old = primitiveHolder.mapObject
        if (old.type != mapObject.type || old.location != mapObject.location) {
            primitiveHolder.icon.clear()
            primitiveHolder.icon = createIcon(mapObject)
        }
        primitiveHolder.mapObject = mapObject
    }

    override fun removeHolder(primitiveHolder: PlaceHolder) {
        primitiveHolder.icon.clear()
    }

    private fun createIcon(mapObject: FrequentPlaceMapObject): Marker =
        markerFactory.createMarker(
            id = mapObject.id,
            zIndex = 3f,
            isVisible = true,
            isClickable = true,
            location = mapObject.location,
            icon = ContextCompat.getDrawable(context, mapObject.type.iconRes)?.toBitmap(),
            anchor = PointF(0.5f, 0.5f),
        )
}
