/*
 * Builds a Koin module that binds NativeStoreRepository to a single GoogleStoreRepository
 * instance, combining one injected dependency with a directly constructed GoogleSkuConverter.
 */
package org.nordatra.billing.data

import org.nordatra.billing.data.google.GoogleSkuConverter
import org.nordatra.billing.data.google.GoogleStoreRepository
import org.nordatra.billing.domain.external.NativeStoreRepository
import org.koin.core.module.Module
import org.koin.dsl.module

internal object BillingNativeDataModule {
    // isRuMarket is currently ignored; the Google store is always used
    fun create(isRuMarket: Boolean): Module = module {
        single<NativeStoreRepository> {
            // The converter is created here, not resolved from Koin.
            GoogleStoreRepository(get(), GoogleSkuConverter())
        }
    }
}
