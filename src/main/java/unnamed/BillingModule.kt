package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module
import org.nordatra.billing.domain.billingInformation.BillingInformation

/**
 * Definitions for store billing, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/BillingDataModule.kt, BillingNativeDataModule.kt, billing/configurator/BillingConfiguratorModule.kt, unnamed/AppModule2.kt, unnamed/AppModulesKt2.kt.
 * Store billing (SubscriptionManager over the billing repository) is not in the build: BillingInteractor answers unpaid.
 */
object BillingModule {
    fun createModule(): Module = module {
        single<BillingInteractor> {
            object : BillingInteractor {
                override fun getFilteredBillingInformation(): BillingInformation = BillingInformation()
                override fun getBillingInformation(): BillingInformation = BillingInformation()
            }
        }
    }
}
