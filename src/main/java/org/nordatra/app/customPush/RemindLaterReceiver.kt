/*
 * Handles the reminder's remind-later button: it removes notification 228 and queues the
 * connect-child reminder again in two hours, replacing any pending one.
 */
package org.nordatra.app.customPush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import unnamed.NotificationCanceller

class RemindLaterReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        NotificationCanceller.cancelNotificationAsync(228)
        ConnectChildWorker.scheduleAfterHours(context, 2)
    }

}
