package unnamed

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import org.nordatra.map.view.MapContainer

/**
 * The informer's marks over the map: a point at a place on the screen, and an overlay that dims
 * the map around that point. Both stay until [hide].
 */
class MapInformer(private val mapView: MapContainer) {

    private val overlayView = View(mapView.context).apply {
        setBackgroundColor(Color.argb(0x66, 0, 0, 0))
        visibility = View.GONE
    }

    private val pointView = View(mapView.context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.WHITE)
            setStroke(POINT_STROKE, Color.rgb(0x21, 0x96, 0xF3))
        }
        visibility = View.GONE
    }

    private fun attach() {
        if (overlayView.parent == null) {
            mapView.addView(overlayView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        if (pointView.parent == null) {
            mapView.addView(pointView, FrameLayout.LayoutParams(POINT_SIZE, POINT_SIZE))
        }
    }

    fun showPoint(screenPoint: ScreenPoint) {
        attach()
        pointView.translationX = (screenPoint.x - POINT_SIZE / 2).toFloat()
        pointView.translationY = (screenPoint.y - POINT_SIZE / 2).toFloat()
        pointView.visibility = View.VISIBLE
    }

    fun showOverlay(screenPoint: ScreenPoint) {
        showPoint(screenPoint)
        overlayView.visibility = View.VISIBLE
        pointView.bringToFront()
    }

    fun hide() {
        overlayView.visibility = View.GONE
        pointView.visibility = View.GONE
    }

    private companion object {
        val POINT_SIZE = 24.dpToPx
        val POINT_STROKE = 4.dpToPx
    }
}
