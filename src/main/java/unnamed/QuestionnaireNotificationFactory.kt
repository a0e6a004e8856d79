package unnamed

import android.app.Notification
import android.content.Context
import androidx.core.app.NotificationCompat
import org.nordatra.strings.R

class QuestionnaireNotificationFactory(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val config: AppConfig,
    private val context: Context,
) {

    /**
     * The notification id comes from the questionnaire type. The subtitle is formatted with the
     * configured app name. The tap opens a screen with no deeplink, tagged by the source strings.
     */
    fun buildNotification(type: AppNotification.QuestionnaireType): Notification =
        notificationBuilder.buildNotification(
            icon = null,
            title = context.getString(R.string.questionnaire_reminder_title),
            text = context.getString(R.string.questionnaire_reminder_subtitle, config.appName),
            notificationId = type.notificationId
        ).setPriority(NotificationCompat.PRIORITY_HIGH)
            .setContentIntent(
                pendingIntentBuilder.buildScreenPendingIntent(
                    deeplink = null,
                    source = "questionnaire_reminder",
                    analyticsSource = "no_full_setup"
                )
            )
            .build()

    companion object
}
