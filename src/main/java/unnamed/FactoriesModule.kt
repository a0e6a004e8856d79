package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for paywall factories, one of the modules App starts. Their holders join here as they come
 * into the build: unnamed/ViewModelModuleFactory.kt. (unnamed/FactoryModuleKt.kt stays out: PaywallsModule defines the
 * first offer's view model with its screen's dependencies.)
 */
object FactoriesModule {
    fun createModule(): Module = module { }
}
