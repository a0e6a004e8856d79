/*
 * Builds StoppedByChildPresenter for the stopped-by-child popup, injecting a presenter dependency,
 * child provider, live analytics and config provider from the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.popups.errors.stoppedByChild.StoppedByChildPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StoppedByChildPresenterDefinition : Function2<Scope, ParametersHolder, StoppedByChildPresenter> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): StoppedByChildPresenter {
        // If any of the four bindings is missing, Koin throws while building the presenter.
        return StoppedByChildPresenter(
            dependency = scope.get(),
            childProvider = scope.get(),
            liveAnalytics = scope.get(),
            configProvider = scope.get()
        )
    }
}
