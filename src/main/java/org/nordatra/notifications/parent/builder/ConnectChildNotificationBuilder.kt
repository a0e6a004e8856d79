/*
 * Builds the connect-child reminder from an image notification: the shared factory creates the
 * base notification with an image and a fixed title and text, and custom collapsed and expanded
 * layouts then replace its look. Both views show a title formatted with the app name. The expanded
 * view adds two buttons: the left one sends the reminder intent, and the right one sends the
 * browser intent, which is also the tap action. Android 12 and above get newer layouts and
 * explicit button labels.
 */
package org.nordatra.notifications.parent.builder

import android.app.Notification
import android.content.Context
import android.widget.RemoteViews

import androidx.annotation.StringRes

import org.nordatra.notifications.common.VersionHelper
import org.nordatra.notifications.parent.R
import unnamed.AppNotification
import unnamed.PushNotificationFactory

internal class ConnectChildNotificationBuilder(
    private val notificationBuilder: PushNotificationFactory,
    @param: StringRes val appName: Int,
    private val context: Context
) {

    fun build(type: AppNotification.BrowserImageNotification): Notification {
        val notification = notificationBuilder.buildNotification(
            image = type.image,
            title = context.getString(R.string.push_1t),
            text = context.getString(R.string.push_1s),
            channelId = type.channelId,
        )
        val pendingIntent = type.browserIntent
        notification.setContentIntent(pendingIntent)

        val small = if (VersionHelper.ANDROID_12_AND_ABOVE) {
            R.layout.new_push_connect_child_default
        } else {
            R.layout.push_notification_custom_connect_child
        }
        val contentViewSmall = RemoteViews(context.packageName, small)
        // appName is a string resource id; it is resolved here and inserted into
        // push_connect_child_title.
        val appNameText = context.getString(appName)
        val title = context.getString(R.string.push_connect_child_title, appNameText)
        contentViewSmall.setTextViewText(
            R.id.push_notification_custom_title,
            title
        )
        notification.setCustomContentView(contentViewSmall)

        val large =
            if (VersionHelper.ANDROID_12_AND_ABOVE) {
                R.layout.new_push_connect_child_large
            } else {
                R.layout.push_notification_custom_connect_child_large
            }
        val contentViewExpanded =
            RemoteViews(context.packageName, large)
        contentViewExpanded.setTextViewText(
            R.id.push_notification_custom_title,
            title
        )
        // Below Android 12 the button labels are not set here, so the older large layout shows its
        // own text, while the click targets below are set on every version.
        if (VersionHelper.ANDROID_12_AND_ABOVE) {
            contentViewExpanded.setTextViewText(
                R.id.push_notification_custom_button_left,
                prepareText(context.getString(R.string.push_notification_custom_button_text_remind_later))
            )
            contentViewExpanded.setTextViewText(
                R.id.push_notification_custom_button_right,
                prepareText(context.getString(R.string.push_connect_child_button_text_remind_now))
            )
        }
        contentViewExpanded.setOnClickPendingIntent(
            R.id.push_notification_custom_button_left, type.reminderIntent
        )
        contentViewExpanded.setOnClickPendingIntent(R.id.push_notification_custom_button_right, pendingIntent)
        notification.setCustomBigContentView(contentViewExpanded)

        return notification.build()
    }

    /**
     * Flattens line breaks so that a label written on two lines fits one button; for example,
     * "Remind\nlater" becomes "Remind later".
     */
    private fun prepareText(text: String): String {
        return text.replace("\n", " ")
    }
}
