package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for store billing, one of the modules App starts. Their holders join here as they come
 * into the build: billing/data/BillingDataModule.kt, BillingNativeDataModule.kt, billing/configurator/BillingConfiguratorModule.kt, unnamed/AppModule2.kt, unnamed/AppModulesKt2.kt.
 */
object BillingModule {
    fun createModule(): Module = module { }
}
