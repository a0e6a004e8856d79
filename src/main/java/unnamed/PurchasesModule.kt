package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for purchases, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/AppModule2.kt (PurchasesStore, PurchaseStateRepository, BillingApi), ThirdModule.kt (PurchaseSource).
 */
object PurchasesModule {
    fun createModule(): Module = module { }
}
