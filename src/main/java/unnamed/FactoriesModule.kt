package unnamed

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Definitions for paywall factories, one of the modules App starts. It holds none: the first commit's holders,
 * unnamed/ViewModelModuleFactory.kt and unnamed/FactoryModuleKt.kt, stay out as second copies of PaywallsModule's
 * definitions (UpgradeToYearViewModel and PaywallUpgradeFactory; the first offer's view model with its screen's
 * dependencies).
 */
object FactoriesModule {
    fun createModule(): Module = module { }
}
