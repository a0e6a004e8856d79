package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/** Plain message dialogs. */
object DialogHelper {

    /** Shows [message] under [title] (an empty title shows none) with an OK button that closes it. */
    @JvmStatic
    fun showMessage(context: Context, title: String, message: String) {
        AlertDialog.Builder(context)
            .setTitle(title.ifEmpty { null })
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
