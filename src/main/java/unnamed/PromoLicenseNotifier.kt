package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.nordatra.app.fcm.PushUtils

/**
 * Shows the "promo licence" push (a licence granted by promotion) as the reminder notification
 * the notification builder makes for it, one at a time.
 */
object PromoLicenseNotifier : KoinComponent {

    private const val NOTIFICATION_ID = 0x70726f6d

    @JvmStatic
    fun show(pushInfo: PushInfo) {
        val notification = get<NotificationBuilder>().build(AppNotification.InfoReminderNotification(pushInfo)) ?: return
        PushUtils.showNotification(NOTIFICATION_ID, notification)
    }
}
