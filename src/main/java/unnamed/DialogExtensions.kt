package unnamed

import android.app.Dialog
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * Gives the navigation bar under the dialog (a sheet) the colour [colorRes]; the window's own
 * background stays as its theme sets it.
 */
fun Dialog.withColor(@ColorRes colorRes: Int): Dialog = apply {
    val color = ContextCompat.getColor(context, colorRes)
    window?.navigationBarColor = color
}
