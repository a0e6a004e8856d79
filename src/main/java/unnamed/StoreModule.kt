package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.data.google.GoogleSkuConverter

/**
 * Definitions for the app store (Google Play), one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModulesKt2.kt (GooglePlayPaymentStore, BillingClientFactory).
 */
object StoreModule {
    fun createModule(): Module = module {
        // A new converter is created for every injection, so consumers never share converter state.
        factory<SkuConverter> { GoogleSkuConverter() }
        // One instance serves as the payment store and the store repository.
        single { GooglePlayPaymentStore(androidContext(), get()) } binds arrayOf(PaymentStore::class, StoreRepository::class, StoreApi::class)
    }
}
