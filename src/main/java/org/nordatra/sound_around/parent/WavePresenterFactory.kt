/*
 * Builds a WavePresenter from the base presenter dependency and the LiveInteractor, fetched by
 * type from the Koin scope. The object keeps no state of its own between calls.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.presentation.root.wave.WavePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WavePresenterFactory : (Scope, ParametersHolder) -> WavePresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): WavePresenter {
        return WavePresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveInteractor>(),
        )
    }
}
