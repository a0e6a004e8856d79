/*
 * Builds the RootPresenter from three scoped dependencies, a dependency object, the live
 * interactor and the live router, each picked by its parameter type.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.presentation.root.RootPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RootPresenterDefinition : Function2<Scope, ParametersHolder, RootPresenter> {
    override fun invoke(scope: Scope, params: ParametersHolder): RootPresenter {
        return RootPresenter(
            dependency = scope.get(),
            liveInteractor = scope.get(),
            liveRouter = scope.get()
        )
    }
}
