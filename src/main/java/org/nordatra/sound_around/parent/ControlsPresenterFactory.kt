/*
 * Creates a ControlsPresenter from five scope lookups. One of them is the
 * StopAfterStartReasonMetricMeter, which MinutesPresenterFactory also hands to MinutesPresenter.
 * Whether both presenters share one meter is decided by how that type is defined in Koin, not
 * here.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.presentation.root.controls.ControlsPresenter
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ControlsPresenterFactory : (Scope, ParametersHolder) -> ControlsPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): ControlsPresenter {
        // A missing definition for any of these types makes this call throw before the presenter
        // exists.
        return ControlsPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<LiveInteractor>(),
            scope.get<StopAfterStartReasonMetricMeter>(),
            scope.get<CountryProvider>(),
            scope.get<LiveAnalytics>(),
        )
    }
}
