/*
 * Builds a Koin module that registers PaywallFailedViewModel, with the paywall link from creation
 * parameters and the other collaborators from the container.
 */
package unnamed

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

internal object SessionModules {
    fun createModule(): Module = module {
        // Callers must supply a ProductLinkData parameter when requesting this view model, or
        // resolution fails.
        viewModel { params ->
            PaywallFailedViewModel(
                paywallLink = params.get<ProductLinkData>(),
                paywallAnalytics = get(),
                resultRouter = get(),
                appConfig = get()
            )
        }
    }
}
