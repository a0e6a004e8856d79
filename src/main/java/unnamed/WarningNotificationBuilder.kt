/*
 * Builds a system notification from an info push, using its title and text (empty when null) and
 * its channel. The notification is made public, event category and high priority. It attaches a
 * launcher pending intent that carries a child app-stat deeplink for the push's childId, plus the
 * message id extra set by AppUsageIntentSetter.
 */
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
                image = null,
                title = it.title.orEmpty(),
                text = it.text.orEmpty(),
                channelId = type.channelId
            )
        }.apply {
            setVisibility(Notification.VISIBILITY_PUBLIC)
            setCategory(Notification.CATEGORY_EVENT)
            setPriority(Notification.PRIORITY_HIGH)
            setContentIntent(pendingIntentBuilder.buildLauncherPendingIntent(
                pushInfo = type.info,
                intentConfigurator = {
                    deeplinkCarrier.putDeeplink(this, org.nordatra.deeplink.Deeplink.Child.AppStat(childId = childId))
                    AppUsageIntentSetter(this)
                }
            ))
        }.build()

        return notification
    }
}
