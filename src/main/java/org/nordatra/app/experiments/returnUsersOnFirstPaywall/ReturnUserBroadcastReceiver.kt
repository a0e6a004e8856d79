/*
 * Lets a caller trigger the return push through a broadcast. maybeSendPush sends an explicit
 * intent to this receiver, and onReceive fetches the experiment from Koin and asks it to send.
 */
package org.nordatra.app.experiments.returnUsersOnFirstPaywall

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.java.KoinJavaComponent

class ReturnUserBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val experiment: ReturnUsersOnFirstPaywallExperiment = KoinJavaComponent.get(ReturnUsersOnFirstPaywallExperiment::class.java)
        // A null context skips sending entirely.
        context?.let { experiment.sendPush(it) }
    }

    companion object {

        private const val TARGET_ACTION = "org.nordatra.app.FIRST_PAYWALL_CLOSED_ACTION"

        fun maybeSendPush(context: Context){
            Intent(context, ReturnUserBroadcastReceiver::class.java).apply {
                action = TARGET_ACTION
                context.sendBroadcast(this)
            }
        }
    }
}
