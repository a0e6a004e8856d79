/*
 * Builds the payment reminder from an image notification. The base notification has a fixed title
 * and text, is public on the lock screen, has high priority and opens openIntent when tapped.
 * Custom collapsed and expanded layouts are added only when isCustomContent is true, with a left
 * button for reminderIntent and a right one for openIntent. On Android 12 and above the texts are
 * set here and end with the FIRE_TEXT marker; the older layouts keep their own text.
 */
package org.nordatra.notifications.parent.builder

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import org.nordatra.notifications.common.VersionHelper
import org.nordatra.notifications.parent.R
import unnamed.AppNotification
import unnamed.PushNotificationFactory

internal class RemindPaymentNotificationBuilder(
    private val notificationBuilder: PushNotificationFactory,
    private val context: Context
) {

    fun build(type: AppNotification.ImageContentNotification): Notification {
        val notification = notificationBuilder.buildNotification(
            image = type.image,
            title = context.getString(R.string.push_forgotten_basket_title),
            text = context.getString(R.string.push_forgotten_basket_subtitle),
            channelId = type.channelId,
        )

        notification.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        // On Android 8 and above, importance comes from the notification channel, so this priority
        // matters only on older versions.
        notification.priority = NotificationCompat.PRIORITY_HIGH
        notification.setContentIntent(type.openIntent)

        // When this is false, the notification keeps the standard look built by the factory.
        if (type.isCustomContent) {
            val small = if (VersionHelper.ANDROID_12_AND_ABOVE) {
                R.layout.new_push_reminder_payment_default
            } else {
                R.layout.push_notification_custom_remind_payment
            }
            val contentViewSmall = RemoteViews(context.packageName, small)
            if (VersionHelper.ANDROID_12_AND_ABOVE) {
                contentViewSmall.setTextViewText(
                    R.id.push_notification_custom_title,
                    prepareFireText(
                        context.getString(R.string.push_notification_custom_payment_reminder_text)
                    )
                )
            }
            notification.setCustomContentView(contentViewSmall)

            val large = if (VersionHelper.ANDROID_12_AND_ABOVE) {
                R.layout.new_push_reminder_payment_large
            } else {
                R.layout.push_notification_custom_remind_later_large
            }
            val contentViewExpanded = RemoteViews(context.packageName, large)
            if (VersionHelper.ANDROID_12_AND_ABOVE) {
                contentViewExpanded.setTextViewText(
                    R.id.push_notification_custom_title,
                    prepareFireText(
                        context.getString(R.string.push_notification_custom_payment_reminder_text)
                    )
                )
                contentViewExpanded.setTextViewText(
                    R.id.push_notification_custom_button_left,
                    prepareText(context.getString(R.string.push_notification_custom_button_text_remind_later))
                )
                contentViewExpanded.setTextViewText(
                    R.id.push_notification_custom_button_right,
                    prepareText(context.getString(R.string.push_notification_custom_button_text_discount))
                )
            }

            contentViewExpanded.setOnClickPendingIntent(
                R.id.push_notification_custom_button_right, type.openIntent
            )
            contentViewExpanded.setOnClickPendingIntent(
                R.id.push_notification_custom_button_left, type.reminderIntent
            )
            notification.setCustomBigContentView(contentViewExpanded)
        }

        return notification.build()
    }

    /**
     * Replaces each newline with a space, then one pass collapses double spaces: "Get\n discount"
     * becomes "Get  discount" and then "Get discount", but three spaces in a row would still leave
     * two.
     */
    private fun prepareText(text: String): String {
        return text.replace("\n", " ").replace("  ", " ")
    }

    /**
     * Removes every FIRE_TEXT occurrence, trims, then appends one space and FIRE_TEXT, so the
     * marker appears once, at the end; FIRE_TEXT + " Pay now" becomes "Pay now" + " " + FIRE_TEXT.
     */
    private fun prepareFireText(text: String): String {
        return "${text.replace(FIRE_TEXT, "").trim()} $FIRE_TEXT"
    }

    private companion object {
        const val FIRE_TEXT = "\uD83D\uDD25"
    }
}
