/*
 * Builds a NoInternetPresenter with the same lookups as ConnectFailedPresenterFactory minus
 * ChildProvider. It fetches the base dependency, LiveInteractor, CountryProvider and LiveAnalytics
 * by type from the Koin scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.presentation.popups.errors.noInternet.NoInternetPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NoInternetPresenterFactory : (Scope, ParametersHolder) -> NoInternetPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): NoInternetPresenter {
        // Each invoke creates a separate presenter, so state held by one instance is not carried
        // into the next.
        return NoInternetPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveInteractor>(),
            scope.get<CountryProvider>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
