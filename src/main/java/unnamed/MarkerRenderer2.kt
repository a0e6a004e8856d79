package unnamed

import android.graphics.PointF

class MarkerRenderer2 :
    MapPrimitiveManager<PartnersPointMapObject, MarkerRenderer2.PrimitiveHolder>() {

    data class PrimitiveHolder(val marker: MapMarker) : MapPrimitiveManager.PrimitiveHolder

    override fun release(primitiveHolder: PrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    override fun create(mapObject: PartnersPointMapObject): PrimitiveHolder {
        // Anchor (0.5, 0.8) pins the position at the bitmap's horizontal centre, 80% of the way
        // down.
        return PrimitiveHolder(markerFactory.createMarker(
            position = mapObject.position,
            order = 1f,
            visible = mapObject.isVisible,
            draggable = true,
            snippet = mapObject.snippet,
            bitmap = mapObject.bitmap,
            anchor = PointF(0.5f, 0.8f)
        ))
    }

    override fun update(primitiveHolder: PrimitiveHolder, mapObject: PartnersPointMapObject) {
        if (mapObject.isVisible != primitiveHolder.marker.isVisible) {
            primitiveHolder.marker.isVisible = mapObject.isVisible
        }
        // Hidden markers skip the icon comparison; a changed bitmap is applied on a later update
        // once the marker is shown again.
        if (mapObject.isVisible && !mapObject.bitmap.sameBitmap(primitiveHolder.marker.icon)) {
            primitiveHolder.marker.setIcon(mapObject.bitmap)
        }
    }
}
