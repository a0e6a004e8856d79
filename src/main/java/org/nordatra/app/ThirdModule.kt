/*
 * Extension block to apply inside a Koin module. It binds the purchase, debug feature,
 * live-seconds and store-install services as singletons, each resolving its constructor arguments
 * by type.
 */
package org.nordatra.app

import org.koin.core.module.Module
import unnamed.DebugFeatureProvider
import unnamed.Items
import unnamed.LiveSecondsStorage
import unnamed.LiveSecondsTracker
import unnamed.PurchaseRepository
import unnamed.PurchaseSource
import unnamed.StoreInstallChecker

val thirdPartyLibraries: Module.() -> Unit = {
    single<PurchaseSource> {
        PurchaseRepository(
            get(),
            get()
        )
    }
    single<Items> {
        DebugFeatureProvider(get())
    }
    single<LiveSecondsTracker> {
        LiveSecondsStorage(get())
    }
    single<StoreInstallChecker> {
        StoreInstallChecker(get())
    }
}
