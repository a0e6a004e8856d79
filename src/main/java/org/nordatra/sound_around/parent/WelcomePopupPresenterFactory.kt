/*
 * Builds a WelcomePopupPresenter from three Koin scope lookups: the base dependency,
 * CountryProvider and LiveAnalytics. LiveAnalytics is taken from this package without an import.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.presentation.welcome.WelcomePopupPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WelcomePopupPresenterFactory : (Scope, ParametersHolder) -> WelcomePopupPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): WelcomePopupPresenter {
        // Each call produces a distinct presenter instance.
        return WelcomePopupPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<CountryProvider>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
