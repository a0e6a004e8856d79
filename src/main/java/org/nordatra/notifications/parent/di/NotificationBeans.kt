/*
 * Registers the parent-side notification objects in a Koin module: the audio attributes and sound
 * provider used for channels, the channel creator, a shared NotificationBuilder, a
 * PendingIntentBuilder, and the per-type builders that CustomNotificationFactoryImpl gathers. The
 * caller applies a NotificationBeans instance to a Module. Every definition except the
 * AudioAttributes factory is a single, built once on first lookup. The captured
 * NotificationParamsDelegate is passed into builders directly rather than resolved through Koin.
 */
package org.nordatra.notifications.parent.di

import android.media.AudioAttributes
import org.nordatra.notifications.common.CustomNotificationFactory
import org.nordatra.notifications.common.NotificationBuilder
import org.nordatra.notifications.common.NotificationParamsDelegate
import org.nordatra.notifications.common.PendingIntentBuilder
import org.nordatra.notifications.common.channels.NotificationChannelsCreator
import org.nordatra.notifications.parent.CustomNotificationFactoryImpl
import org.nordatra.notifications.parent.NotificationSoundProvider
import org.nordatra.notifications.parent.builder.ByuLicenseNotificationBuilder
import org.nordatra.notifications.parent.builder.ConnectChildNotificationBuilder
import org.nordatra.notifications.parent.builder.RemindPaymentNotificationBuilder
import org.nordatra.notifications.parent.builder.SecondPackDiscountNotificationBuilder
import org.nordatra.notifications.parent.builder.zones.ZoneNotificationBuilder
import org.nordatra.notifications.parent.builder.zones.content.ZoneContentFactory
import org.nordatra.notifications.parent.builder.zones.content.ZoneContentFactoryImpl
import org.nordatra.notifications.parent.builder.zones.content.ZoneFullContentBuilder
import org.nordatra.notifications.parent.builder.zones.content.ZoneLimitedContentBuilder
import org.nordatra.notifications.parent.channels.NotificationChannelsCreatorImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module

/**
 * Implements the (Module) -> Unit function type, so an instance can be passed wherever a module
 * configuration lambda is expected.
 */
internal class NotificationBeans(
    private val paramsDelegate: NotificationParamsDelegate
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        // A factory, so each get() builds a fresh AudioAttributes whose usage marks the sound as a
        // notification sound.
        module.factory {
            AudioAttributes
                .Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()
        }
        module.single {
            NotificationSoundProvider(
                context = get()
            )
        }
        // Bound to the interface type, so lookups for NotificationChannelsCreator receive this
        // implementation while the concrete class stays internal to this module.
        module.single<NotificationChannelsCreator> {
            NotificationChannelsCreatorImpl(
                context = androidContext(),
                audioAttributes = get(),
                notificationSoundProvider = get()
            )
        }
        // The explicit type on get ties the builder to the NotificationSoundProvider single
        // declared above.
        module.single {
            NotificationBuilder(
                context = androidContext(),
                paramsDelegate = paramsDelegate,
                soundProvider = get<NotificationSoundProvider>()
            )
        }
        // The five builders resolved here are singles declared below, so this factory shares the
        // same instances the rest of the graph uses.
        module.single<CustomNotificationFactory> {
            CustomNotificationFactoryImpl(
                zoneNotificationBuilder = get(),
                byuLicenseNotificationBuilder = get(),
                connectChildNotificationBuilder = get(),
                remindPaymentNotificationBuilder = get(),
                secondPackDiscountNotificationBuilder = get()
            )
        }

        /* Pending Intent builder */
        module.single {
            // paramsDelegate comes from the constructor, not from Koin, so every bean that takes
            // it shares the one object held by NotificationBeans.
            PendingIntentBuilder(
                paramsDelegate = paramsDelegate,
                context = get(),
                launcherIntentProvider = get()
            )
        }

        module.single {
            ZoneNotificationBuilder(
                pendingIntentBuilder = get(),
                soundEnabledInteractor = get(),
                notificationBuilder = get(),
                zoneContentFactory = get(),
                context = get(),
                notificationSoundProvider = get()
            )
        }

        // Registered under the interface so ZoneNotificationBuilder's get() for zoneContentFactory
        // resolves to this implementation.
        module.single<ZoneContentFactory> {
            ZoneContentFactoryImpl(
                zoneFullContentBuilder = get(),
                zoneLimitedContentBuilder = get(),
            )
        }

        module.single {
            ZoneFullContentBuilder(context = get())
        }

        module.single {
            ZoneLimitedContentBuilder(context = get())
        }

        module.single {
            // getAppIcon() runs once when this single is first created, so the icon id is fixed
            // for the bean's lifetime.
            ByuLicenseNotificationBuilder(
                notificationBuilder = get(),
                launcherIconId = paramsDelegate.getAppIcon(),
                context = get()
            )
        }

        module.single {
            // getAppTitle() is read once at first creation, so a later title change in the
            // delegate is not seen here.
            ConnectChildNotificationBuilder(
                notificationBuilder = get(),
                appName = paramsDelegate.getAppTitle(),
                context = get()
            )
        }

        module.single {
            RemindPaymentNotificationBuilder(
                notificationBuilder = get(),
                context = get()
            )
        }

        module.single {
            // pendingBuilder resolves the PendingIntentBuilder single registered above.
            SecondPackDiscountNotificationBuilder(
                notificationBuilder = get(),
                pendingBuilder = get(),
                context = get()
            )
        }
    }
}
