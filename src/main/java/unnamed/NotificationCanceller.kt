/*
 * Cancels a notification by id on App.HANDLER rather than on the calling thread. The Boolean
 * returned is the result of that post call.
 */
package unnamed

import androidx.core.app.NotificationManagerCompat
import org.nordatra.app.App

object NotificationCanceller {

    private fun cancelNotification(notificationId: Int) {
        NotificationManagerCompat.from(App.CONTEXT).cancel(notificationId)
    }

    fun cancelNotificationAsync(notificationId: Int): Boolean {
        return App.HANDLER.post {
            cancelNotification(notificationId)
        }
    }
}
