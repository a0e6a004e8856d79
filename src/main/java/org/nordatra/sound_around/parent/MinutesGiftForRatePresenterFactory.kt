/*
 * Builds a MinutesGiftForRatePresenter, giving it the LiveRouter and LiveAnalytics from the Koin
 * scope alongside the base dependency.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate.MinutesGiftForRatePresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MinutesGiftForRatePresenterFactory : (Scope, ParametersHolder) -> MinutesGiftForRatePresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): MinutesGiftForRatePresenter {
        // A fresh presenter is made on each invoke, and the router and analytics it holds are
        // whatever instances the scope returns for those types.
        return MinutesGiftForRatePresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveRouter>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
