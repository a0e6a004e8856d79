package unnamed

import android.app.Notification

class WarningNotificationBuilder(
    private val notificationBuilder: PushNotificationFactory,
    private val pendingIntentBuilder: PushPendingIntentFactory,
    private val deeplinkCarrier: DeeplinkCarrier
) {

    fun buildNotification(type: AppNotification.InfoNotification): Notification {

        val childId = type.info.data.optString("childId")
        val notification = type.info.let {
            notificationBuilder.buildNotification(
                id = null,
                title = it.title.orEmpty(),
                message = it.text.orEmpty(),
                channel = type.channelId
            )
        }.apply {
            // Public visibility shows the full content on the lock screen. High priority matters
            // only below Android 8, where channels don't set importance.
            setVisibility(Notification.VISIBILITY_PUBLIC)
            setCategory(Notification.CATEGORY_EVENT)
            setPriority(Notification.PRIORITY_HIGH)
            // Tapping launches the app with an AppStat deeplink for childId, tagged by
            // AppUsageIntentSetter.
            setContentIntent(pendingIntentBuilder.buildLauncherPendingIntent(
                notification = type.info,
                deepLink = deeplinkCarrier.getDeeplink(Deeplink.AppStat(childId = childId)),
                intentSetter = AppUsageIntentSetter
            ))
        }.build()

        return notification
    }
}
