/*
 * Builds a MinutesPresenter, which has the largest set of collaborators among these factories with
 * seven lookups. AppPreferencesProvider is the only one taken from the experiment_utils package;
 * the rest come from the parent api, navigation and tools packages or base mvp.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.experiment_utils.AppPreferencesProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter
import org.nordatra.sound_around.parent.presentation.root.minutes.MinutesPresenter
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MinutesPresenterFactory : (Scope, ParametersHolder) -> MinutesPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): MinutesPresenter {
        // All seven dependencies are resolved eagerly while the presenter is built. If any
        // definition is missing, Koin's get throws and no presenter is returned.
        return MinutesPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveInteractor>(),
            scope.get<LiveRouter>(),
            scope.get<LiveAnalytics>(),
            scope.get<StopAfterStartReasonMetricMeter>(),
            scope.get<SecondPackDiscountInteractor>(),
            scope.get<AppPreferencesProvider>(),
        )
    }
}
