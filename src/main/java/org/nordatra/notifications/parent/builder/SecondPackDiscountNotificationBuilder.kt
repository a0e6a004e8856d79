/*
 * Builds the second-pack discount notification with no image and an empty title, only the discount
 * text. It is shown publicly and, when tapped, opens the SCREEN_BUY_MINUTES screen through the
 * pending-intent factory.
 */
package org.nordatra.notifications.parent.builder

import android.app.Notification
import android.content.Context

import androidx.core.app.NotificationCompat

import org.nordatra.notifications.parent.ParentNotificationType
import org.nordatra.notifications.parent.R
import unnamed.PushNotificationFactory
import unnamed.PushPendingIntentFactory

internal class SecondPackDiscountNotificationBuilder(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val context: Context
) {

    fun build(type: ParentNotificationType.SecondPackDiscount): Notification {
        val notification = notificationBuilder.buildNotification(
            image = null,
            title = "",
            text = context.getString(R.string.buy_minutes_discount_push_text),
            channelId = type.channelId,
        )

        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        notification.setContentIntent(
            pendingIntentBuilder.buildScreenPendingIntent(
                null,
                SCREEN_BUY_MINUTES,
            ) {
                // The trailing block adds a "google.message_id" extra set to
                // "second_pack_discount", and the first argument to the factory is passed as null.
                putExtra("google.message_id", "second_pack_discount")
            }
        )

        return notification.build()
    }

    companion object {
        /**
         * This screen key is passed to the pending-intent factory, and unlike the other builders'
         * constants it is public.
         */
        const val SCREEN_BUY_MINUTES = "SCREEN_BUY_MINUTES"
    }
}
