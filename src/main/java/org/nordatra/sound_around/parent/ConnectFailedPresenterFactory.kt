/*
 * Creates a ConnectFailedPresenter from five collaborators pulled out of the Koin scope by type:
 * base dependency, LiveInteractor, ChildProvider, CountryProvider and LiveAnalytics. The lookups
 * run on each invoke, so the presenter gets whatever the scope resolves at that moment.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.presentation.popups.errors.connectFailed.ConnectFailedPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectFailedPresenterFactory : (Scope, ParametersHolder) -> ConnectFailedPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): ConnectFailedPresenter {
        // The arguments are positional, so their order must match the constructor's parameter
        // order.
        return ConnectFailedPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveInteractor>(),
            scope.get<ChildProvider>(),
            scope.get<CountryProvider>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
