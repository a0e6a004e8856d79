/*
 * Builds a Koin module registering UpgradeToYearViewModel as a view model and a per-request
 * PaywallUpgradeFactory.
 */
package unnamed

import org.koin.core.module.Module as KoinModule

object ViewModelModuleFactory {

    @JvmStatic
    fun createModule(): KoinModule {
        return module {

            viewModelOf<UpgradeToYearViewModel>(
                ::UpgradeToYearViewModel
            )

            factoryOf(::PaywallUpgradeFactory)
        }
    }
}
