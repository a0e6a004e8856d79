/*
 * Builds a high-priority promotion notification from a text notification's title, subtitle and
 * channel; tapping it opens the promotion screen through a pending intent that carries a fixed
 * message id and the notification type.
 */
package unnamed

import android.app.Notification

class PromotionNotifier(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory
) {

    fun buildPromotionNotification(type: AppNotification.TextNotification): Notification {
        // Passes null as the first argument and gets back a builder, which is configured below
        // before build().
        return notificationBuilder.buildNotification(
            null,
            type.title,
            type.subtitle,
            type.channelId
        ).apply {
            setPriority(Notification.PRIORITY_HIGH)
            setContentIntent(
                pendingIntentBuilder.buildScreenPendingIntent(
                    pushInfo = null,
                    screenId = SCREEN_PROMOTION,
                    intentConfigurator = {
                        putExtra("google.message_id", "promotions")
                        putExtra("NOTIFICATION_TYPE", type.notificationType)
                    }
                )
            )
        }.build()
    }

    companion object {
        private const val SCREEN_PROMOTION = "SCREEN_PROMOTION"
    }
}
