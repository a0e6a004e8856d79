/*
 * Turns an AppNotification into an Android Notification. Info-intent types go to the SOS channel
 * with no sound, and action-info types go to the notifications channel with the child sound. Both
 * use the same colour, high priority, auto-cancel and a launcher pending intent.
 */
package unnamed

import android.app.Notification
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationCompat
import org.nordatra.tenetds.R

class NotificationFactory2(
    private val notificationBuilder: PushNotificationFactory,
    private val soundProvider: NotificationSoundProvider,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val context: Context,
) {

    private fun buildChildNotification(type: AppNotification.ActionInfoNotification): Notification {
        // The child id read from the push data is handed to the launcher intent as the EXTRA_CHILD
        // extra.
        val childId = type.info.data.optString("childId")
        return notificationBuilder.buildFromPushInfo(
            type.info,
            "FMK_CHANNEL_NOTIFICATIONS",
            soundProvider.childSoundUri
        )
            .setColor(context.getColor(R.color.saturate_b_500))
            .setContentIntent(
                pendingIntentBuilder.buildLauncherPendingIntent(
                    type.info,
                    Bundle().apply { putString("EXTRA_CHILD", childId) }
                )
            )
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
    }

    private fun buildSosNotification(type: AppNotification.InfoIntentNotification): Notification {
        // Passing null for the sound URI means no child sound is set here.
        return notificationBuilder.buildFromPushInfo(type.info, "FMK_CHANNEL_SOS", null)
            .setColor(context.getColor(R.color.saturate_b_500))
            .setContentIntent(pendingIntentBuilder.buildLauncherPendingIntent(type.info))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .build()
    }

    /**
     * Any other AppNotification subtype produces null, so callers must handle the case where
     * nothing is shown.
     */
    fun createNotification(type: AppNotification): Notification? {
        return when (type) {
            is AppNotification.InfoIntentNotification -> {
                buildSosNotification(type)
            }
            is AppNotification.ActionInfoNotification -> {
                buildChildNotification(type)
            }
            else -> null
        }
    }
}
