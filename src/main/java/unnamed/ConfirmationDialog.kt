package unnamed

import android.content.Context
import android.widget.TextView
import org.nordatra.app.dialogs.ConfirmDialog

/**
 * A yes/no question (the confirm dialog's layout): its message, the two buttons' texts and one
 * listener for both; the listener closes the dialog.
 */
class ConfirmationDialog(context: Context) : ConfirmDialog(context) {

    val messageView: TextView get() = message

    interface OnButtonClickListener {
        fun onPositiveClick(dialog: ConfirmationDialog?)
        fun onNegativeClick(dialog: ConfirmationDialog?)
    }

    fun setPositiveButton(text: Int) = setConfirmText(text)

    fun setNegativeButton(text: Int) = setCancelText(text)

    fun setOnButtonClickListener(listener: OnButtonClickListener) {
        setDialogsActions(object : DialogActions {
            override fun onConfirmClicked(dialog: ConfirmDialog?) = listener.onPositiveClick(dialog as? ConfirmationDialog)
            override fun onCancelClicked(dialog: ConfirmDialog?) = listener.onNegativeClick(dialog as? ConfirmationDialog)
        })
    }
}
