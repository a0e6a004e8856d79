/*
 * Shows a discount dialog over the most recently attached activity whenever a discount broadcast
 * arrives through App.BM, and opens the subscription paywall if the user confirms. attach stores a
 * weak reference to the activity and registers the receiver, and detach clears the reference and
 * unregisters it. attach has to run first, because the reference is lateinit and the receiver only
 * starts listening there.
 */
package unnamed

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.lang.ref.WeakReference
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.paywalls.starter.PaywallsStarter

class DiscountNotifier(private val paywallsStarter: Lazy<PaywallsStarter>) {

    /**
     * Weak so that holding it does not keep a finished activity in memory; set by attach and
     * emptied by detach.
     */
    private lateinit var lastResumedActivityReference: WeakReference<Activity?>

    private val discountReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts with any other action, or missing either the title or the message extra,
            // are dropped without a dialog.
            if (!"ACTION_NEW_DISCOUNT".equals(intent.action)
                || !intent.hasExtra("EXTRA_TITLE")
                || !intent.hasExtra("EXTRA_MESSAGE")
            ) {
                return
            }

            // Null after detach or once the activity has been collected, in which case the
            // broadcast is ignored.
            val activity = lastResumedActivityReference.get()
            if (activity != null) {
                showDiscountDialog(activity, intent)
            }
        }
    }

    private fun showDiscountDialog(activity: Activity, intent: Intent) {
        // Writes the flag onto the received intent object itself before the dialog reads its title
        // and message.
        intent.putExtra("EXTRA_SHOW_NOTIFICATION", false)
        val dialog = ContactDialog(activity)
        dialog.setConfirmBackground(activity.resources.getDrawable(R.drawable.bg_dialog_confirm_green))
        dialog.swapButtonsPositions()
        dialog.titleView.text = intent.getStringExtra("EXTRA_TITLE")
        dialog.messageView.text = intent.getStringExtra("EXTRA_MESSAGE")
        dialog.setCancelButtonText(org.nordatra.strings.R.string.dialog_cancel)
        dialog.setConfirmButtonText(org.nordatra.strings.R.string.subscription_new_32)
        dialog.setListener(object : ContactDialog.DialogListener {
            override fun onCancel(dialog: ContactDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: ContactDialog) {
                dialog.dismiss()
                // The paywall opens from the same activity that showed the dialog, with the
                // subscription trigger and referrer "push".
                paywallsStarter.value.openPaywall(
                    PaywallTrigger.Subscription,
                    ReferrerInfo("push"),
                    activity
                )
            }
        })
        dialog.show()
    }

    fun attach(activity: Activity) {
        // Replaces any earlier reference, so dialogs go to the latest attached activity.
        lastResumedActivityReference = WeakReference(activity)
        App.BM
            .registerReceiver(discountReceiver, IntentFilter("ACTION_NEW_DISCOUNT"))
    }

    fun detach() {
        // Holds an empty reference rather than the old activity, so a later get returns null.
        lastResumedActivityReference = WeakReference(null)
        App.BM.unregisterReceiver(discountReceiver)
    }
}
