package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for the app store (Google Play), one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModulesKt2.kt (GooglePlayPaymentStore, BillingClientFactory).
 */
object StoreModule {
    fun createModule(): Module = module { }
}
