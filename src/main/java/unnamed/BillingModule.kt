package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.dsl.binds
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.standin.DefaultPriceGroup
import org.nordatra.billing.standin.UnpaidStoreBilling

/**
 * Definitions for store billing, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/BillingDataModule.kt, BillingNativeDataModule.kt, billing/configurator/BillingConfiguratorModule.kt, unnamed/AppModule2.kt, unnamed/AppModulesKt2.kt.
 * Until they do, a stand-in (stubs/org/nordatra/billing/standin) answers unpaid for billing, the
 * store and its products, and gives the default price group.
 */
object BillingModule {
    fun createModule(): Module = module {
        single { UnpaidStoreBilling() } binds arrayOf(BillingInteractor::class, StoreInteractor::class, ProductsRepository::class)
        single<EventFlowProvider> { DefaultPriceGroup() }
    }
}
