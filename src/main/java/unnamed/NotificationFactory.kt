package unnamed

import android.app.Notification

class NotificationFactory(
    private val zoneNotificationBuilder: ZoneNotificationBuilder,
    private val byuLicenseNotificationBuilder: InfoNotificationBuilder,
    private val connectChildNotificationBuilder: ConnectChildNotificationBuilder,
    private val remindPaymentNotificationBuilder: RemindPaymentNotificationBuilder,
    private val statisticsLoadedNotificationBuilder: StatisticsNotificationBuilder,
    private val signalFreeUnlimReminderNotificationBuilder: SignalFreeUnlimReminderNotificationBuilder,
    private val minutesUnlimReminderNotificationBuilder: MinutesUnlimReminderNotificationBuilder,
    private val questionnaireReminderNotificationBuilder: QuestionnaireNotificationBuilder,
    private val sosNotificationBuilder: SosNotificationBuilder,
    private val appUsageOverlayNotificationBuilder: WarningNotificationBuilder,
    private val promotionsNotificationBuilder: PromotionsNotificationBuilder,
) : NotificationBuilder {

    /**
     * Picks the builder for each event type; the first matching branch wins, and any type not
     * listed gives null, so callers must handle a missing notification. Builders are matched by
     * the type checks below, not by their property names. Two types share the sos builder; Kotlin
     * does not smart-cast in a branch with several conditions, so type is cast explicitly there.
     */
    override fun build(type: AppNotification): Notification? =
        when (type) {
            is NotificationEvent.EnterPlaceNotification -> zoneNotificationBuilder.buildEnterNotification(type)
            is NotificationEvent.LeavePlaceNotification -> zoneNotificationBuilder.buildLeaveNotification(type)
            is NotificationEvent.InfoReminderNotification -> byuLicenseNotificationBuilder.build(type)
            is NotificationEvent.BrowserImageNotification -> connectChildNotificationBuilder.build(type)
            is NotificationEvent.ImageContentNotification -> remindPaymentNotificationBuilder.build(type)
            is NotificationEvent.NameGenderNotification -> statisticsLoadedNotificationBuilder.build(type)
            is NotificationEvent.ActionInfoNotification,
            is NotificationEvent.InfoIntentNotification,
            -> sosNotificationBuilder.build(type as NotificationEvent)
            is NotificationEvent.SignalFreeUnlimReminder -> signalFreeUnlimReminderNotificationBuilder.build(type)
            is NotificationEvent.MinutesUnlimReminder -> minutesUnlimReminderNotificationBuilder.build(type)
            is NotificationEvent.QuestionnaireReminder -> questionnaireReminderNotificationBuilder.build(type)
            is NotificationEvent.InfoNotification -> appUsageOverlayNotificationBuilder.build(type)
            is NotificationEvent.TextNotification -> promotionsNotificationBuilder.build(type)
            else -> null
        }
}
