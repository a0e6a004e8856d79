/*
 * Posts and cancels notifications by id through one NotificationManagerCompat, always switching to
 * the UI thread with runUi.
 */
package org.nordatra.app.utils.push_notifications_manager

import android.app.Notification

import androidx.core.app.NotificationManagerCompat

import ru.hnau.androidutils.utils.ContextConnector
import ru.hnau.androidutils.utils.runUi

object PushNotificationsManager {

    /**
     * This is built on the object's first access, so ContextConnector.context must already be set
     * by then.
     */
    private val notificationManager = NotificationManagerCompat.from(ContextConnector.context)

    fun cancel(notificationId: Int) = runUi {
        notificationManager.cancel(notificationId)
    }

    fun show(
        notificationId: Int,
        notification: Notification
    ) = runUi {
        notificationManager.notify(notificationId, notification)
    }

}
