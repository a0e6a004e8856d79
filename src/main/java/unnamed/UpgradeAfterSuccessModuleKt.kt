/*
 * Koin module for the upgrade-after-success feature. It defines three view models and a paywall
 * builder that the factory creates anew on every injection.
 */
package unnamed

import org.nordatra.support.paywalls.upgradeaftersuccess.close.UpgradeAfterSuccessCloseViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Factory function for [Module] of upgrade-after-success feature
 */
fun createUpgradeAfterSuccessModule(): Module = module {
    // Koin resolves each get() by type, so every parameter needs a matching definition in some
    // loaded module.
    viewModel { UpgradeAfterSuccessViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { UpgradePaywallBuilder(get(), get(), get(), get(), get()) }
    viewModel { UpgradeAfterSuccessStarterViewModel(get()) }
    viewModel { UpgradeAfterSuccessCloseViewModel(get()) }
}
