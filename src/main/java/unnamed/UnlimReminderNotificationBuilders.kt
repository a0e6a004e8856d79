package unnamed

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import org.nordatra.strings.R

/** Reminds the parent that the free unlimited signals (loud signal to the child's phone) are on; opens the app. */
class SignalFreeUnlimReminderNotificationBuilder(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val context: Context
) {
    fun build(type: AppNotification.SignalFreeUnlimReminder): Notification =
        notificationBuilder.buildNotification(
            null,
            context.getString(R.string.signal_free_unlim_reminder_title),
            context.getString(R.string.signal_free_unlim_reminder_text),
            type.channelId
        ).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntentBuilder.buildLauncherPendingIntent(null, analyticsLabel = "SignalFreeUnlimReminder"))
            .build()
}

/** Reminds the parent of the unlimited listening minutes (sound around); opens the app. */
class MinutesUnlimReminderNotificationBuilder(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val context: Context
) {
    fun build(type: AppNotification.MinutesUnlimReminder): Notification =
        notificationBuilder.buildNotification(
            null,
            context.getString(R.string.minutes_unlim_reminder_title),
            context.getString(R.string.minutes_unlim_reminder_text),
            type.channelId
        ).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(pendingIntentBuilder.buildLauncherPendingIntent(null, analyticsLabel = "MinutesUnlimReminder"))
            .build()
}
