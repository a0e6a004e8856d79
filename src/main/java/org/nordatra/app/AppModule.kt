/*
 * Declares a Koin module of app-wide singletons and a factory for the discount notifier. Each
 * constructor argument is resolved from the container by type through get(), so these types must
 * be registered in some loaded module.
 */
package org.nordatra.app

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module
import unnamed.AppsUsagesDaoImpl
import unnamed.DiscountNotifier
import unnamed.PaywallsStarter
import unnamed.PaywallsStarterHolder
import unnamed.SmoothTime
import unnamed.VideoCallManager

val appModule = module {
    single<SmoothTime> { AppSmoothTime(get()) }
    single<VideoCallManager> {
        VideoCallManagerImpl(get(), get(), get(), get(), get())
            .also {
                // Publishes the singleton to a static field. That field is only set once something
                // first resolves VideoCallManager from Koin.
                VideoCallManager.instance = it
            }
    }
    single<AppsUsagesDao> {
        AppsUsagesDaoImpl(
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }

    singleOf(::PaywallsStarterHolder) {
    }

    // The starter is resolved lazily, only when the notifier first needs it
    factory<DiscountNotifier> {
        DiscountNotifier(inject<PaywallsStarter>())
    }
}
