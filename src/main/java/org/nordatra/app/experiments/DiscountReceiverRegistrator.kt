/*
 * Shows a confirm dialog offering a subscription paywall when a broadcast arrives with action
 * ACTION_NEW_DISCOUNT and both a title and a message extra. registerWith stores the activity and
 * registers the receiver, and unregister clears the activity and unregisters the receiver, so the
 * two calls should be paired with registerWith first. The receiver reads the stored activity only
 * when a broadcast arrives, and does nothing if that activity is gone or cleared. Confirming
 * dismisses the dialog and opens the paywall through the lazily resolved starter.
 */
package org.nordatra.app.experiments

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import java.lang.ref.WeakReference
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.dialogs.ConfirmDialog
import org.nordatra.paywalls.PaywallStarter

class DiscountReceiverRegistrator(private val paywallStarter: Lazy<PaywallStarter>) {
    /**
     * Held weakly so a finished activity is not kept in memory. Being lateinit is safe here
     * because the receiver is registered only after this is assigned.
     */
    private lateinit var lastResumedActivityReference: WeakReference<Activity>

    fun registerWith(activity: Activity) {
        lastResumedActivityReference = WeakReference(activity)
        App.BM.registerReceiver(
            newDiscountPushReceiver,
            IntentFilter("ACTION_NEW_DISCOUNT")
        )
    }

    fun unregister() {
        // An empty reference means a broadcast that arrives late finds no activity and shows no
        // dialog.
        lastResumedActivityReference = WeakReference(null)
        App.BM.unregisterReceiver(newDiscountPushReceiver)
    }

    private val newDiscountPushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("ACTION_NEW_DISCOUNT" == intent.action &&
                intent.hasExtra("EXTRA_TITLE") &&
                intent.hasExtra("EXTRA_MESSAGE")
            ) {
                lastResumedActivityReference.get()?.let { activity ->
                    showNewDiscountDialog(activity, intent)
                }
            }
        }
    }

    private fun showNewDiscountDialog(activity: Activity, intent: Intent) {
        // Sets EXTRA_SHOW_NOTIFICATION to false on the received intent object itself, before the
        // dialog is built.
        intent.putExtra("EXTRA_SHOW_NOTIFICATION", false)

        val dialog = ConfirmDialog(activity)

        val background = activity.resources.getDrawable(R.drawable.bg_dialog_confirm_green)
        dialog.setConfirmBackground(background)
        dialog.swapButtonsPositions()

        dialog.title.text = intent.getStringExtra("EXTRA_TITLE")
        dialog.message.text = intent.getStringExtra("EXTRA_MESSAGE")
        dialog.setCancelText(R.string.dialog_cancel)
        dialog.setConfirmText(R.string.subscription_new_32)

        dialog.setDialogsActions(object : ConfirmDialog.DialogActions {
            override fun onConfirmClicked(dialog: ConfirmDialog) {
                dialog.dismiss()
                // The starter is created only on the first confirm, through Lazy.value. The
                // paywall is opened with source push and its other optional arguments left null or
                // false.
                paywallStarter.value.showSubscriptionPaywall(
                    activity,
                    "push",
                    null,
                    null,
                    null,
                    null,
                    null,
                    false,
                    null
                )
            }

            override fun onCancelClicked(dialog: ConfirmDialog) {
                dialog.dismiss()
            }
        })

        dialog.show()
    }
}
