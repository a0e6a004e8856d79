package unnamed

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.dialogs.ConfirmDialog

/**
 * The confirm dialog with listener callbacks that receive this dialog. Nothing dismisses it but
 * the listener. A dialog with inputs of its own gives its layout (getLayoutId, with the confirm
 * dialog's title, message and buttons) and finds its views in onDialogCreated or initViews, which run
 * once the layout is set.
 */
open class ContactDialog(context: Context) : ConfirmDialog(context) {

    interface DialogListener {
        fun onCancel(dialog: ContactDialog)

        fun onConfirm(dialog: ContactDialog)
    }

    val titleView: TextView get() = title

    val messageView: TextView get() = message

    /** Whether back and a tap outside close the dialog. */
    open val isCancelable: Boolean get() = false

    open fun getLayoutId(): Int = R.layout.dialog_confirm

    /** A layout of its own puts its inputs where the message would be, so the message line is hidden. */
    open fun isCustomLayout(): Boolean = false

    open fun onDialogCreated() = Unit

    open fun initViews() = Unit

    final override fun getContentView(): Int = getLayoutId()

    final override fun onCreate() {
        setCancelable(isCancelable)
        if (isCustomLayout()) message.visibility = View.GONE
        onDialogCreated()
        initViews()
    }

    fun setCancelButtonText(text: Int) = setCancelText(text)

    fun setConfirmButtonText(text: Int) = setConfirmText(text)

    fun setConfirmButtonBackground(background: Int) = setConfirmBackground(background)

    /** Shows both the cancel and the confirm button. */
    fun setupButtons() {
        setNeedShowCancel(true)
        setNeedShowConfirm(true)
    }

    /** The buttons as setupButtons leaves them, after a custom layout set its confirm background. */
    fun applyButtonStyles() = setupButtons()

    /** Shows the title in bold. */
    fun applyTitleStyle() {
        title.setTypeface(title.typeface, Typeface.BOLD)
    }

    fun setListener(listener: DialogListener) = setDialogListener(listener)

    fun setDialogListener(listener: DialogListener) {
        setDialogsActions(object : DialogActions {
            override fun onConfirmClicked(dialog: ConfirmDialog) = listener.onConfirm(this@ContactDialog)

            override fun onCancelClicked(dialog: ConfirmDialog) = listener.onCancel(this@ContactDialog)
        })
    }
}
