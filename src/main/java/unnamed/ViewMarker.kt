/*
 * Places an Android view over a map as a marker. Changing visibility, location or anchor re-runs
 * updatePosition, which converts the geographic location to a screen point and offsets the view by
 * its measured size scaled by the anchor. clear() hides the view and passes the marker to
 * onCleared.
 */
package unnamed

import android.graphics.PointF
import android.view.View

data class AdvancedMarker<out T : View>(
    private val map: MapController,
    private val initialLocation: GeoPoint,
    private val initialAnchor: PointF,
    private val onCleared: (AdvancedMarker<out View>) -> Unit,

    val view: T
) : Marker {

    override var isVisible: Boolean
        get() = view.visibility == View.VISIBLE
        set(value) {
            // Visibility must be set before updatePosition runs, because updatePosition skips
            // views that are not visible.
            view.visibility = if (value) View.VISIBLE else View.GONE
            updatePosition()
        }

    var location: GeoPoint = initialLocation
        set(value) {
            field = value
            updatePosition()
        }

    var anchor = initialAnchor
        set(value) {
            field = value
            updatePosition()
        }

    /**
     * Example: screen point (100, 200), measured size 40x20, anchor (0.5, 1) puts the view at x
     * 80, y 180. Before the view is measured, its size is 0, so its top-left corner sits on the
     * point.
     */
    fun updatePosition() {
        if (view.visibility == View.VISIBLE) {
            map.toScreenPoint(location).let {
                view.x = it.x - view.measuredWidth * anchor.x
                view.y = it.y - view.measuredHeight * anchor.y
            }
        }
    }

    fun setClickable(isClickable: Boolean) {
        view.isClickable = isClickable
    }

    override fun setZ(value: Float) {
        view.z = value
    }

    override fun clear() {
        view.visibility = View.GONE
        onCleared(this)
    }

}
