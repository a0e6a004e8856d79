package unnamed

import android.view.View

/** Hides the soft keyboard opened for this view. */
fun View.hideKeyboard() = KeyboardUtils.hideKeyboard(this)
