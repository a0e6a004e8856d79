/*
 * Builds an InitialGiftPresenter from the base presenter dependency and LiveAnalytics, both looked
 * up by type in the supplied Koin scope. A new presenter comes back on every call.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift.InitialGiftPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InitialGiftPresenterFactory : (Scope, ParametersHolder) -> InitialGiftPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): InitialGiftPresenter {
        return InitialGiftPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
