package unnamed

import android.view.View

/**
 * Readies a view that draws a map pin itself: the pin's halo uses a blur mask, which only a
 * software layer draws, and the view draws without a background of its own.
 */
fun configureView(view: View) {
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    view.setWillNotDraw(false)
}
