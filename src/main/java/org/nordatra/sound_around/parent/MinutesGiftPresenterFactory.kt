/*
 * Builds a MinutesGiftPresenter from six scope lookups: the base dependency, UsageChecker,
 * LiveRouter, LiveInteractor, LiveAnalytics and ChildProvider. Each is resolved by its type
 * argument when the presenter is created.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.child.api.ChildProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
import org.nordatra.sound_around.parent.presentation.root.minutesGift.MinutesGiftPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MinutesGiftPresenterFactory : (Scope, ParametersHolder) -> MinutesGiftPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): MinutesGiftPresenter {
        // ChildProvider comes last in this list. Any reordering of MinutesGiftPresenter's
        // constructor parameters must be mirrored here, because the arguments are matched by
        // position.
        return MinutesGiftPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<UsageChecker>(),
            scope.get<LiveRouter>(),
            scope.get<LiveInteractor>(),
            scope.get<LiveAnalytics>(),
            scope.get<ChildProvider>()
        )
    }
}
