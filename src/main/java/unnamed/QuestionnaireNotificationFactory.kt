/*
 * Builds the high-priority questionnaire reminder. The push notification factory creates the base
 * notification on the reminder's own channel, and the pending-intent factory adds the tap action.
 */
package unnamed

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import org.nordatra.strings.R

/**
 * context supplies the title, the subtitle and the app name formatted into it; no image is passed
 * to the base builder.
 */
class QuestionnaireNotificationFactory(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val config: AppConfig,
    private val context: Context,
) {

    /**
     * The subtitle is formatted with the app's name. The tap opens a screen with no deeplink, tagged by the source strings.
     */
    fun buildNotification(type: AppNotification.QuestionnaireReminder): Notification =
        notificationBuilder.buildNotification(
            image = null,
            title = context.getString(R.string.questionnaire_reminder_title),
            text = context.getString(R.string.questionnaire_reminder_subtitle, context.getString(org.nordatra.appconfig.common.R.string.parent_app_title)),
            channelId = type.channelId
        ).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(
                pendingIntentBuilder.buildScreenPendingIntent(
                    pushInfo = null,
                    screenId = "questionnaire_reminder",
                    analyticsLabel = "no_full_setup"
                )
            )
            .build()

    companion object
}
