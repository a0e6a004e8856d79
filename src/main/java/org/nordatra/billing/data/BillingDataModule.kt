/*
 * Builds a Koin module that registers the billing data layer as singletons. It wires the
 * store-items repository, purchase preferences, the purchase-state repository built on them, an
 * API adapter, the billing repository and the purchase sender. Each `get()` is resolved by the
 * expected constructor parameter type.
 */
package org.nordatra.billing.data

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.billing.data.retrofit.FmkBillingApi
import org.nordatra.billing.data.store.CommonPurchaseStateRepository
import org.nordatra.billing.data.store.PurchasesPreferences
import org.nordatra.billing.domain.external.BillingRepository
import org.nordatra.billing.domain.external.PurchaseSender
import org.nordatra.billing.domain.external.PurchaseStateRepository
import org.nordatra.billing.domain.external.StoreItemsRepository
import org.nordatra.urls.domain.UrlsProvider
import org.koin.core.module.Module
import org.koin.dsl.module

internal object BillingDataModule {

    fun create(): Module = module {
        single<StoreItemsRepository> {
            CommonStoreItemsRepository(get())
        }

        single {
            PurchasesPreferences(context = get())
        }
        single<PurchaseStateRepository> {
            CommonPurchaseStateRepository(get())
        }
        single {
            // The base URL is passed as a lambda, so it is read from UrlsProvider whenever the
            // adapter invokes it, not fixed when the module is built.
            get<FmkApiAdapterFactory>().createAdapter(
                FmkBillingApi::class.java,
                { get<UrlsProvider>().getApiUrl() },
            )
        }

        single<BillingRepository> {
            // Needs three injected dependencies, each resolved by its parameter type.
            FmkBillingRepository(get(), get(), get())
        }

        single<PurchaseSender> {
            PurchaseSenderImpl(get(), get())
        }
    }
}
