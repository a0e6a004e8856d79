/*
 * Models parent-side notification kinds as a sealed hierarchy, so each subclass fixes the channel
 * id it posts to and carries only the data its builder needs.
 */
package org.nordatra.notifications.parent

import android.app.PendingIntent

import org.nordatra.notifications.common.CustomNotificationType
import org.nordatra.pushes.PushInfo

sealed class ParentNotificationType(
    val channelId: String,
) : CustomNotificationType {
    /**
     * Zone entry and zone exit each get their own channel and carry an explicit notificationId,
     * while the other four kinds share one general channel.
     */
    class ZoneEnter(
        val info: PushInfo,
        val notificationId: Int
    ) : ParentNotificationType("FMK_ENTER_PLACE_CHANNEL")

    class ZoneExit(
        val info: PushInfo,
        val notificationId: Int
    ) : ParentNotificationType("FMK_LEAVE_PLACE_CHANNEL")

    class BuyLicense(
        val info: PushInfo
    ) : ParentNotificationType("FMK_CHANNEL_NOTIFICATIONS")

    /**
     * Carries no data; its builder reads only the channel id.
     */
    class SecondPackDiscount() : ParentNotificationType("FMK_CHANNEL_NOTIFICATIONS")

    // parent should connect his child to the service
    class ConnectedChild(
        val browserIntent: PendingIntent,
        val reminderIntent: PendingIntent,
    ) : ParentNotificationType("FMK_CHANNEL_NOTIFICATIONS")

    // parent gets a reminder to pay for the service
    class RemindPayment(
        val isCustomContent: Boolean,
        val openIntent: PendingIntent,
        val reminderIntent: PendingIntent,
    ) : ParentNotificationType("FMK_CHANNEL_NOTIFICATIONS")
}
