package unnamed

import android.app.Activity
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The app's plain message dialog: a title, a message and an OK button that closes it.
 */
object CodeDialog {

    /** Shows an error message; nothing is shown for an activity that is already finishing. */
    @JvmStatic
    fun showError(activity: Activity, @StringRes title: Int, @StringRes message: Int) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Shows an error whose message came as text (e.g. from the server); the dialog shown, if any. */
    @JvmStatic
    fun showError(activity: Activity, @StringRes title: Int, message: String): AlertDialog? {
        if (activity.isFinishing) return null
        return AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Shows a message under a title given as text; an empty title shows none. */
    @JvmStatic
    fun show(activity: Activity, title: String, message: String) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title.ifEmpty { null })
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** Shows an information message, e.g. that the code was copied. */
    @JvmStatic
    fun showInfo(activity: Activity, @StringRes title: Int, @StringRes message: Int) = showError(activity, title, message)

    /** Shows a message whose closing, in any way, is handed to [onDismiss]. */
    @JvmStatic
    fun show(activity: Activity, @StringRes title: Int, @StringRes message: Int, onDismiss: DialogInterface.OnDismissListener) {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener(onDismiss)
            .show()
    }
}
