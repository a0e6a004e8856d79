package unnamed

import android.media.AudioAttributes
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.app.App
import org.nordatra.app.PushNotificationConfig
import org.nordatra.notifications.common.CustomNotificationFactory
import org.nordatra.notifications.parent.CustomNotificationFactoryImpl
import org.nordatra.notifications.parent.builder.ConnectChildNotificationBuilder
import org.nordatra.notifications.parent.builder.RemindPaymentNotificationBuilder
import org.nordatra.notifications.parent.builder.SecondPackDiscountNotificationBuilder
import org.nordatra.notifications.parent.builder.zones.ZoneNotificationBuilder
import org.nordatra.notifications.parent.builder.zones.content.ZoneContentFactory
import org.nordatra.notifications.parent.builder.zones.content.ZoneContentFactoryImpl
import org.nordatra.notifications.parent.builder.zones.content.ZoneFullContentBuilder
import org.nordatra.notifications.parent.builder.zones.content.ZoneLimitedContentBuilder

/**
 * Definitions for notification channels and builders, one of the modules App starts. Their holders join here as they come
 * into the build: notifications/parent/di/NotificationBeans.kt (the older notification model's
 * beans; here the builders the push handler's NotificationFactory names, and the factory of the parent's own
 * notification types over them).
 */
object NotificationsModule {
    fun createModule(): Module = module {
        single { NotificationSoundProvider(androidContext()) }
        single<NotificationChannelCreator> {
            NotificationChannelHelper(
                androidContext(),
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build(),
                get()
            )
        }
        single<IntentFactory> { PushNotificationConfig(androidContext() as App) }
        single<LauncherIntentProvider> { LauncherIntentFactory(androidContext()) }
        single { PushNotificationFactory(androidContext(), get(), get()) }
        single { PushPendingIntentFactory(get(), androidContext(), get()) }
        single<NotificationBuilder> {
            NotificationFactory(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()
            )
        }
        single { ZoneNotificationBuilder(get(), get(), get(), get(), androidContext(), get()) }
        single<ZoneContentFactory> { ZoneContentFactoryImpl(get(), get()) }
        single { ZoneFullContentBuilder(androidContext()) }
        single { ZoneLimitedContentBuilder(androidContext()) }
        single { NotificationFactory3(get(), androidContext()) }
        single {
            ConnectChildNotificationBuilder(
                get(), org.nordatra.appconfig.common.R.string.parent_app_title, androidContext()
            )
        }
        single { RemindPaymentNotificationBuilder(get(), androidContext()) }
        single { SecondPackDiscountNotificationBuilder(get(), get(), androidContext()) }
        single<CustomNotificationFactory> { CustomNotificationFactoryImpl(get(), get(), get(), get(), get()) }
        single { StatisticsNotificationFactory(get(), get(), androidContext()) }
        single { SignalFreeUnlimReminderNotificationBuilder(get(), get(), androidContext()) }
        single { MinutesUnlimReminderNotificationBuilder(get(), get(), androidContext()) }
        single { QuestionnaireNotificationFactory(get(), get(), get(), androidContext()) }
        single { NotificationFactory2(get(), get(), get(), androidContext()) }
        single { WarningNotificationBuilder(get(), get(), get()) }
        single { PromotionNotifier(get(), get()) }
    }
}
