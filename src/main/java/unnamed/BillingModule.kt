package unnamed

import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.billing.data.BillingNativeDataModule
import org.nordatra.billing.data.FmkBillingRepository
import org.nordatra.billing.data.retrofit.FmkBillingApi
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.BillingRepository
import org.nordatra.billing.standin.DefaultPriceGroup
import org.nordatra.billing.standin.UnpaidStoreBilling
import org.nordatra.urls.domain.UrlsProvider

/**
 * Definitions for store billing, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/BillingDataModule.kt, BillingNativeDataModule.kt (in),
 * billing/configurator/BillingConfiguratorModule.kt, unnamed/AppModule2.kt, unnamed/AppModulesKt2.kt.
 * Billing's statuses come from the backend (FmkBillingRepository), the store is Google Play's billing
 * library; the app's BillingInteractor is SubscriptionManager over them.
 */
object BillingModule {
    fun createModule(): Module = module {
        includes(BillingNativeDataModule.create(isRuMarket = false))
        single {
            // The URL is passed as a lambda, so UrlsProvider is queried only when the adapter
            // invokes it.
            get<FmkApiAdapterFactory>().createAdapter(
                FmkBillingApi::class.java,
                { get<UrlsProvider>().getApiUrl() },
            )
        }
        single<BillingRepository> { FmkBillingRepository(get(), get(), get()) }
        single<BillingInteractor> { SubscriptionManager(get(), get(), get()) }
        single { UnpaidStoreBilling() } binds arrayOf(StoreInteractor::class, ProductsRepository::class)
        single<EventFlowProvider> { DefaultPriceGroup() }
    }
}
