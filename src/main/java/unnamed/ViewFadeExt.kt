package unnamed

import android.view.View

/** Makes the view shown but transparent, ready for [fadeIn]. */
fun View.prepareFadeIn() {
    alpha = 0f
    visibility = View.VISIBLE
}

/** Fades the view in to full opacity. */
fun View.fadeIn(duration: Long = 250) {
    animate().alpha(1f).setDuration(duration)
}
