package unnamed

import android.graphics.PointF

class MarkerRenderer : MapPrimitiveManager<AmberAlertPointMapObject, MarkerRenderer.PrimitiveHolder>() {

    override fun clearPrimitive(primitiveHolder: PrimitiveHolder) {
        primitiveHolder.marker.clear()
    }

    override fun createPrimitive(mapObject: AmberAlertPointMapObject): PrimitiveHolder {
        return PrimitiveHolder(
            markerFactory.createMarker(
                mapObject.location,
                1f,
                mapObject.isVisible,
                true,
                mapObject.title,
                mapObject.icon,
                PointF(0.5f, 0.8f)
            )
        )
    }

    override fun updatePrimitive(primitiveHolder: PrimitiveHolder, mapObject: AmberAlertPointMapObject) {
        // The marker is touched only when the value differs.
        if (mapObject.isVisible != primitiveHolder.marker.isVisible()) {
            primitiveHolder.marker.setVisible(mapObject.isVisible)
        }
        // The icon is refreshed only while the marker is visible. A hidden marker keeps its old
        // icon until an update arrives after it becomes visible.
        if (mapObject.isVisible && !sameBitmap(mapObject.icon, primitiveHolder.marker.getIcon())) {
            primitiveHolder.marker.setIcon(mapObject.icon)
        }
    }

    data class PrimitiveHolder(val marker: MapMarker) : MapPrimitiveManager.PrimitiveHolder
}
