/*
 * Shows a styled message at a chosen vertical window offset. showAuthSnackbar builds an
 * AuthSnackbarView and makes an empty-text snackbar on the fragment's root view. It clears the
 * snackbar's background and padding, pins it to the top with the given margin, and places the
 * custom view inside. getYInWindow supplies such an offset from a view's position.
 */
package unnamed

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar

fun Fragment.showAuthSnackbar(
    message: String,
    authenticationSnackbarStyle: AuthSnackbarView.AuthSnackbarStyle,
    marginTopInWindow: Int,
    length: Int = Snackbar.LENGTH_LONG
) {
    // Does nothing when the fragment currently has no view.
    val snackbarLayout = view?.rootView
        ?: return

    val context = requireContext()
    val customView = AuthSnackbarView(context).apply {
        setBackgroundColorByStyle(authenticationSnackbarStyle)
        setTextColorByStyle(authenticationSnackbarStyle)
        setMessage(message)
    }

    val snackbar = Snackbar.make(snackbarLayout, "", length).apply {

        val layout = view.apply {
            setBackgroundColor(Color.TRANSPARENT)
            setPadding(0, 0, 0, 0)
        }

        // The cast requires FrameLayout params; other parent types throw ClassCastException.
        layout.layoutParams = (layout.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.TOP or Gravity.FILL_HORIZONTAL
            width = FrameLayout.LayoutParams.MATCH_PARENT
            setMargins(0, marginTopInWindow, 0, 0)
        }

        (layout as Snackbar.SnackbarLayout).addView(customView)
    }

    snackbar.show()
}

/**
 * Index 1 of the filled array is the y coordinate in window pixels.
 */
fun View.getYInWindow() = IntArray(2).apply {
    getLocationInWindow(this)
}[1]
