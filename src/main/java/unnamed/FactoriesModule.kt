package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for paywall factories, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/FactoryModuleKt.kt (BeautifulOfferViewModel, PaywallContentFactory), unnamed/ViewModelModuleFactory.kt.
 */
object FactoriesModule {
    fun createModule(): Module = module { }
}
