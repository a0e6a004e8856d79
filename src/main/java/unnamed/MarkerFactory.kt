/*
 * Creates map markers on one shared map controller. Each view is tagged with the marker id, and
 * z-order, visibility and clickability are applied before onCreated receives the marker. Every
 * marker is also handed onCleared.
 */
package unnamed

import android.graphics.PointF
import android.view.View

class MarkerFactory(
    private val map: MapController,
    private val onCreated: (AdvancedMarker<out View>) -> Unit,
    private val onCleared: (AdvancedMarker<out View>) -> Unit
) {
    fun <T : View> createMarker(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        location: GeoPoint,
        view: T,
        anchor: PointF
    ): AdvancedMarker<T> {
        view.tag = id
        return AdvancedMarker(map, location, anchor, onCleared, view).apply {
            setZ(zIndex)
            this.isVisible = isVisible
            setClickable(isClickable)
            onCreated(this)
        }
    }
}
