/*
 * Models each notification the app can post as one case of a sealed hierarchy, so a `when` over
 * the cases can be exhaustive. Every case passes its channel id to the base class. Most use the
 * general notifications channel, while entering and leaving a place each get their own channel and
 * carry a caller-supplied notificationId. Cases hold either ready content (bitmaps, titles) with
 * PendingIntents fired from the notification, or a PushInfo payload. Reminders with no data are
 * singleton objects.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap

sealed class AppNotification(val channelId: String) : NotificationModel {

    /**
     * The image may be null, so builders must handle a notification without a picture.
     */
    class BrowserImageNotification(
        val image: Bitmap?,
        val browserIntent: PendingIntent,
        val reminderIntent: PendingIntent
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    class ImageContentNotification(
        val image: Bitmap?,
        val isCustomContent: Boolean,
        val openIntent: PendingIntent,
        val reminderIntent: PendingIntent
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    /**
     * The intent is private, so only code inside this class can read it.
     */
    class InfoIntentNotification(
        val info: PushInfo,
        private val intent: Intent
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    class InfoNotification(
        val info: PushInfo
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    class ActionInfoNotification(
        val info: PushInfo
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    class TextNotification(
        val title: String,
        val subtitle: String,
        val notificationType: String
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    class InfoReminderNotification(
        val info: PushInfo
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    data object QuestionnaireReminder : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    class NameGenderNotification(
        val name: String,
        val isBoy: Boolean,
        val isGirl: Boolean
    ) : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    data object SignalFreeUnlimReminder : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    data object MinutesUnlimReminder : AppNotification(channelId = "FMK_CHANNEL_NOTIFICATIONS")

    /**
     * Unlike the general cases, the caller chooses the notification id here.
     */
    class EnterPlaceNotification(
        val info: PushInfo,
        val notificationId: Int
    ) : AppNotification(channelId = "FMK_ENTER_PLACE_CHANNEL")

    class LeavePlaceNotification(
        val info: PushInfo,
        val notificationId: Int
    ) : AppNotification(channelId = "FMK_LEAVE_PLACE_CHANNEL")
}
