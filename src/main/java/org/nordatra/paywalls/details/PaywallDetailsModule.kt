/*
 * Builds a Koin module that registers PaywallDetailsViewModel, combining values passed in per
 * request with shared dependencies taken from the container.
 */
package org.nordatra.paywalls.details

import org.nordatra.paywalls.common.PaywallsDetailsChildChecker
import org.nordatra.paywalls.common.PaywallsSkuDetailsProvider
import org.nordatra.paywalls.common.output.PaywallsModuleOutput
import org.nordatra.paywalls.details.viewmodel.PaywallDetailsViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object PaywallDetailsModule {

    fun create(): Module = module {
        viewModel { params ->
            val context = params.get<PaywallDetailsFragmentContext>()
            // The context and the output come from the parameters given when the view model is
            // requested, so every caller must supply both.
            val output = params.get<PaywallsModuleOutput>()
            // These three dependencies must be defined elsewhere in the container, or resolution
            // fails when the view model is created.
            val skuDetailsProvider = get<PaywallsSkuDetailsProvider>()
            val analytics = get<PaywallDetailsAnalytics>()
            val childChecker = get<PaywallsDetailsChildChecker>()
            PaywallDetailsViewModel(
                context,
                output,
                skuDetailsProvider,
                analytics,
                childChecker
            )
        }
    }
}
