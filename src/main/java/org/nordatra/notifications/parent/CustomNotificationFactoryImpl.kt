package org.nordatra.notifications.parent

import android.app.Notification
import org.nordatra.notifications.common.CustomNotificationFactory
import org.nordatra.notifications.common.CustomNotificationType
import org.nordatra.notifications.parent.builder.ConnectChildNotificationBuilder
import org.nordatra.notifications.parent.builder.RemindPaymentNotificationBuilder
import org.nordatra.notifications.parent.builder.SecondPackDiscountNotificationBuilder
import org.nordatra.notifications.parent.builder.zones.ZoneNotificationBuilder
import org.nordatra.pushes.toAppPushInfo
import unnamed.AppNotification
import unnamed.NotificationFactory3

/**
 * The parent's notifications that the app builds itself: each ParentNotificationType goes to its builder (the same
 * builders that the push handler's NotificationFactory uses for its AppNotification kinds); any other type has none.
 */
internal class CustomNotificationFactoryImpl(
    private val zoneNotificationBuilder: ZoneNotificationBuilder,
    private val byuLicenseNotificationBuilder: NotificationFactory3,
    private val connectChildNotificationBuilder: ConnectChildNotificationBuilder,
    private val remindPaymentNotificationBuilder: RemindPaymentNotificationBuilder,
    private val secondPackDiscountNotificationBuilder: SecondPackDiscountNotificationBuilder,
) : CustomNotificationFactory {

    override fun create(type: CustomNotificationType): Notification? =
        when (type) {
            is ParentNotificationType.ZoneEnter -> zoneNotificationBuilder.createIn(
                AppNotification.EnterPlaceNotification(type.info.toAppPushInfo(), type.notificationId)
            )
            is ParentNotificationType.ZoneExit -> zoneNotificationBuilder.createOut(
                AppNotification.LeavePlaceNotification(type.info.toAppPushInfo(), type.notificationId)
            )
            is ParentNotificationType.BuyLicense -> byuLicenseNotificationBuilder.create(
                AppNotification.InfoReminderNotification(type.info.toAppPushInfo())
            )
            is ParentNotificationType.ConnectedChild -> connectChildNotificationBuilder.build(
                AppNotification.BrowserImageNotification(null, type.browserIntent, type.reminderIntent)
            )
            is ParentNotificationType.RemindPayment -> remindPaymentNotificationBuilder.build(
                AppNotification.ImageContentNotification(null, type.isCustomContent, type.openIntent, type.reminderIntent)
            )
            is ParentNotificationType.SecondPackDiscount -> secondPackDiscountNotificationBuilder.build(type)
            else -> null
        }
}
