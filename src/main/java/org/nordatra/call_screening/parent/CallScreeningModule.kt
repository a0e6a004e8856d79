/*
 * Builds a Koin module that wires the whitelist call-screening pieces. Prefs, the interactor and
 * the router are shared singletons, the two presenters are view models, and analytics comes from a
 * factory. Each get() resolves a dependency by type from the loaded Koin graph, so a missing
 * definition fails when that object is first created.
 */
package org.nordatra.call_screening.parent

import android.content.SharedPreferences
import org.nordatra.call_screening.parent.missedCalls.MissedCallsAnalytics
import org.nordatra.call_screening.parent.whitelist.WhitelistStarter
import org.nordatra.call_screening.parent.whitelist.explanation.WhitelistExplanationPresenter
import org.nordatra.call_screening.parent.whitelist.navigation.WhitelistRouter
import org.nordatra.call_screening.parent.whitelist.onboarding.WhitelistOnboardingPresenter
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistInteractor
import org.nordatra.call_screening.parent.whitelist.useCase.WhitelistPrefs
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

object CallScreeningModule {
    fun create(): Module = module {
        single<WhitelistPrefs> {
            WhitelistPrefs(get<SharedPreferences>())
        }
        // createdAtStart builds the interactor eagerly when Koin starts rather than on first
        // injection, and its five get() calls take their types from the constructor's parameters.
        single<WhitelistInteractor>(createdAtStart = true) {
            WhitelistInteractor(
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }
        single<WhitelistStarter> { WhitelistRouter(get()) }
        // The second argument comes from the parameters the caller supplies at injection time, not
        // from the graph.
        viewModel<WhitelistExplanationPresenter> { params ->
            WhitelistExplanationPresenter(
                get(),
                params.get(),
                get(),
                get()
            )
        }
        viewModel<WhitelistOnboardingPresenter> {
            WhitelistOnboardingPresenter(get())
        }
        // factory creates a new MissedCallsAnalytics on every request instead of sharing one
        // instance.
        factory<MissedCallsAnalytics> {
            MissedCallsAnalytics(
                get()
            )
        }
    }
}
