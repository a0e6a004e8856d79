package unnamed

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

/** Sets up a one-line input field: its done key closes the keyboard and leaves the field. */
object InputFieldUtils {
    fun setup(field: TextView) {
        field.setSingleLine(true)
        field.imeOptions = EditorInfo.IME_ACTION_DONE
        field.setOnEditorActionListener { view, actionId, _ ->
            if (actionId != EditorInfo.IME_ACTION_DONE) return@setOnEditorActionListener false
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(view.windowToken, 0)
            view.clearFocus()
            true
        }
    }
}
