package unnamed

import android.app.Dialog
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/** Gives the dialog's window (and the navigation bar under a sheet) the colour [colorRes]. */
fun Dialog.withColor(@ColorRes colorRes: Int): Dialog = apply {
    val color = ContextCompat.getColor(context, colorRes)
    window?.navigationBarColor = color
}
