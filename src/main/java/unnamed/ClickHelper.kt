package unnamed

import android.view.View

/** A click listener that acts once on a double tap. */
object ClickHelper {
    fun setOnClick(view: View, action: () -> Unit) = view.setClickSafeListener { action() }
}
