package unnamed

import android.graphics.PointF
import android.view.View

class MarkerFactory(
    private val map: MapController,
    private val onCreated: (ViewMarker<*>) -> Unit,
    private val onCleared: (ViewMarker<*>) -> Unit
) {
    fun <T : View> createMarker(
        id: String,
        zIndex: Float,
        isVisible: Boolean,
        isClickable: Boolean,
        location: GeoPoint,
        view: T,
        anchor: PointF
    ): ViewMarker<T> {
        // The view tag holds the marker id, linking the view back to its marker.
        view.tag = id
        return ViewMarker(map, location, anchor, onCleared, view).apply {
            this.zIndex = zIndex
            this.isVisible = isVisible
            this.isClickable = isClickable
            // onCreated runs last, after z-index, visibility and clickability are set.
            onCreated(this)
        }
    }
}
