package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** The soft keyboard for an input field. */
object Keyboard {

    /** Focuses the field and opens the keyboard for it. */
    fun show(view: View) {
        view.requestFocus()
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }
}
