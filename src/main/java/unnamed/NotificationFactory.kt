/*
 * Converts each app notification event into an Android Notification by handing it to one injected
 * builder, as the NotificationBuilder implementation. The class keeps only its builders and caches
 * nothing, so every build call is a fresh type dispatch. The zone builder serves both entering and
 * leaving a place through its separate in and out methods, while the other builders each take one
 * event type apart from the shared sos case.
 */
package unnamed

import android.app.Notification
import org.nordatra.notifications.parent.builder.ConnectChildNotificationBuilder
import org.nordatra.notifications.parent.builder.RemindPaymentNotificationBuilder
import org.nordatra.notifications.parent.builder.zones.ZoneNotificationBuilder

/**
 * All eleven builders must be supplied, and parameter order plays no part in dispatch. A new
 * AppNotification subtype needs its own branch in build as well as a builder here; without the
 * branch it falls to else and produces no notification.
 */
internal class NotificationFactory(
    private val zoneNotificationBuilder: ZoneNotificationBuilder,
    private val byuLicenseNotificationBuilder: NotificationFactory3,
    private val connectChildNotificationBuilder: ConnectChildNotificationBuilder,
    private val remindPaymentNotificationBuilder: RemindPaymentNotificationBuilder,
    private val statisticsLoadedNotificationBuilder: StatisticsNotificationFactory,
    private val signalFreeUnlimReminderNotificationBuilder: SignalFreeUnlimReminderNotificationBuilder,
    private val minutesUnlimReminderNotificationBuilder: MinutesUnlimReminderNotificationBuilder,
    private val questionnaireReminderNotificationBuilder: QuestionnaireNotificationFactory,
    private val sosNotificationBuilder: NotificationFactory2,
    private val appUsageOverlayNotificationBuilder: WarningNotificationBuilder,
    private val promotionsNotificationBuilder: PromotionNotifier,
) : NotificationBuilder {

    /**
     * Picks the builder for each event type; the first matching branch wins, and any type not
     * listed gives null, so callers must handle a missing notification. Builders are matched by
     * the type checks below, not by their property names. Two types share the sos builder, which
     * tells them apart itself.
     */
    override fun build(type: AppNotification): Notification? =
        when (type) {
            is AppNotification.EnterPlaceNotification -> zoneNotificationBuilder.createIn(type)
            is AppNotification.LeavePlaceNotification -> zoneNotificationBuilder.createOut(type)
            is AppNotification.InfoReminderNotification -> byuLicenseNotificationBuilder.create(type)
            is AppNotification.BrowserImageNotification -> connectChildNotificationBuilder.build(type)
            is AppNotification.ImageContentNotification -> remindPaymentNotificationBuilder.build(type)
            is AppNotification.NameGenderNotification -> statisticsLoadedNotificationBuilder.createStatisticsNotification(type)
            is AppNotification.ActionInfoNotification,
            is AppNotification.InfoIntentNotification,
            -> sosNotificationBuilder.createNotification(type)
            is AppNotification.SignalFreeUnlimReminder -> signalFreeUnlimReminderNotificationBuilder.build(type)
            is AppNotification.MinutesUnlimReminder -> minutesUnlimReminderNotificationBuilder.build(type)
            is AppNotification.QuestionnaireReminder -> questionnaireReminderNotificationBuilder.buildNotification(type)
            is AppNotification.InfoNotification -> appUsageOverlayNotificationBuilder.buildNotification(type)
            is AppNotification.TextNotification -> promotionsNotificationBuilder.buildPromotionNotification(type)
            else -> null
        }
}
