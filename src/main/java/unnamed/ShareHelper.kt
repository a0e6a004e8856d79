/*
 * Opens the system share chooser for plain text from the given activity. It passes the
 * IntentSender of a pending intent built by SharingBroadcastReceiver, so the chooser can report
 * the picked app to it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.utils.SharingBroadcastReceiver

class ShareHelper(private val context: Context) : ShareDialogLauncher {

    override fun showShareDialog(activity: FragmentActivity, shareText: String) {
        try {
            val pending = SharingBroadcastReceiver.createPendingIntent(
                "send_code_sharing_choose_app",
                context
            )
            val sendIntent = Intent().apply {
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }
            val shareIntent = Intent.createChooser(sendIntent, "", pending.intentSender)
            activity.startActivity(shareIntent)
        } catch (e: Exception) {
            // Any exception from building or starting the intent is printed and swallowed.
            e.printStackTrace()
        }
    }
}
