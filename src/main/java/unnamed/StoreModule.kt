package unnamed

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.data.google.GoogleSkuConverter

/**
 * Definitions for the app store (Google Play), one of the modules App starts: the converter and GooglePlayPaymentStore
 * of unnamed/AppModulesKt2.kt, which stays out as a second copy (its other definitions stand in PurchasesModule).
 */
object StoreModule {
    fun createModule(): Module = module {
        // A new converter is created for every injection, so consumers never share converter state.
        factory<SkuConverter> { GoogleSkuConverter() }
        // The phone's store (the graph's StoreRepository is the payment methods' proxy over it, PurchasesModule).
        single { GooglePlayPaymentStore(androidContext(), get()) } binds arrayOf(PaymentStore::class, StoreApi::class)
    }
}
