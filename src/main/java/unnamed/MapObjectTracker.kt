package unnamed

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import org.nordatra.map.view.MapContainer

/**
 * Follows the child's pin on the map and shows the first launch's hint beside it: the hint
 * stands over the pin's last place until it is tapped (then [showHint]'s callback runs) or hidden.
 */
class MapObjectTracker {

    private var location: GeoPoint? = null
    private var hintView: View? = null

    fun onLocationChanged(location: GeoPoint) {
        this.location = location
        val map = hintView?.parent as? MapContainer ?: return
        placeHint(map)
    }

    fun showHint(context: Context, map: MapContainer, onClose: () -> Unit) {
        hideHint(map)
        val hint = TextView(context).apply {
            text = context.getString(org.nordatra.strings.R.string.map_hint_title)
            setOnClickListener {
                hideHint(map)
                onClose()
            }
        }
        hintView = hint
        map.addView(hint, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        placeHint(map)
    }

    fun hideHint(map: MapContainer) {
        hintView?.let { map.removeView(it) }
        hintView = null
    }

    fun setVisible(map: MapContainer, isVisible: Boolean) {
        hintView?.takeIf { it.parent == map }?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun placeHint(map: MapContainer) {
        val hint = hintView ?: return
        val point = location?.let { map.toScreenPoint(it) } ?: return
        hint.translationX = point.x.toFloat()
        hint.translationY = point.y.toFloat()
    }
}
