package unnamed

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog

/** A message dialog: a picture, a title, a subtitle and one button that runs its action. */
class DialogBuilder(context: Context) {

    private val builder = AlertDialog.Builder(context)

    fun image(image: DialogImage) = apply { image.imageRes?.let { builder.setIcon(it) } }

    fun title(@StringRes title: Int) = apply { builder.setTitle(title) }

    fun subtitle(@StringRes subtitle: Int) = apply { builder.setMessage(subtitle) }

    /** The button; [style] is the design system's button style, which the platform dialog does not take. */
    fun left(@StringRes text: Int, @StyleRes style: Int = 0, onClick: (DialogInterface, Int) -> Unit) =
        apply { builder.setPositiveButton(text) { dialog, which -> onClick(dialog, which) } }

    fun show(): AlertDialog = builder.show()
}
