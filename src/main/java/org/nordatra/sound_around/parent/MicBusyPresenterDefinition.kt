/*
 * Builds MicBusyPresenter for the mic-busy error popup from five scope dependencies: the base
 * presenter dependency, live interactor, child provider, country provider and analytics.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.popups.errors.micBusy.MicBusyPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MicBusyPresenterDefinition : Function2<Scope, ParametersHolder, MicBusyPresenter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): MicBusyPresenter {
        // All five arguments are resolved at creation, so a missing binding fails here rather than
        // later inside the presenter.
        return MicBusyPresenter(
            basePresenterDependency = scope.get(),
            liveInteractor = scope.get(),
            childProvider = scope.get(),
            countryProvider = scope.get(),
            analytics = scope.get()
        )
    }
}
