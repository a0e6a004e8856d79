package unnamed

import android.content.Context
import android.graphics.Typeface
import org.nordatra.app.dialogs.ConfirmDialog

/**
 * The confirm dialog with listener callbacks that receive this dialog. Nothing dismisses it but
 * the listener.
 */
class ContactDialog(context: Context) : ConfirmDialog(context) {

    interface DialogListener {
        fun onCancel(dialog: ContactDialog)

        fun onConfirm(dialog: ContactDialog)
    }

    fun setCancelButtonText(text: Int) = setCancelText(text)

    fun setConfirmButtonText(text: Int) = setConfirmText(text)

    fun setConfirmButtonBackground(background: Int) = setConfirmBackground(background)

    /** Shows the title in bold. */
    fun applyTitleStyle() {
        title.setTypeface(title.typeface, Typeface.BOLD)
    }

    fun setDialogListener(listener: DialogListener) {
        setDialogsActions(object : DialogActions {
            override fun onConfirmClicked(dialog: ConfirmDialog) = listener.onConfirm(this@ContactDialog)

            override fun onCancelClicked(dialog: ConfirmDialog) = listener.onCancel(this@ContactDialog)
        })
    }
}
