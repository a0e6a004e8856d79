/*
 * Builds the notification shown when statistics have loaded. It picks a male, female or neutral
 * description with the child's name in it. Tapping the notification opens the statistics screen
 * through a pending intent that carries a fixed message id.
 */
package unnamed

import android.app.Notification
import android.content.Context
import org.nordatra.strings.R

class StatisticsNotificationFactory(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val context: Context
) {
    fun createStatisticsNotification(type: AppNotification.NameGenderNotification): Notification {
        // isBoy is checked before isGirl, so if both are true the male text is used.
        val descriptionRes = when {
            type.isBoy -> R.string.statistics_loaded_notification_description_male
            type.isGirl -> R.string.statistics_loaded_notification_description_female
            else -> R.string.statistics_loaded_notification_description
        }
        return notificationBuilder.buildNotification(
            null,
            title = context.getString(R.string.statistics_loaded_notification_title),
            text = context.getString(descriptionRes, type.name).trim(),
            channelId = type.channelId,
        ).apply {
            setPriority(1)
            setContentIntent(
                pendingIntentBuilder.buildScreenPendingIntent(
                    null,
                    screenId = "SCREEN_STATISTICS",
                    intentConfigurator = {
                        putExtra("google.message_id", "statistics_loaded")
                    }
                )
            )
        }.build()
    }

    companion object
}
