/*
 * Builds a RecordDisabledPresenter from just the base dependency and the UsageChecker, both looked
 * up by type in the Koin scope passed to invoke.
 */
package org.nordatra.sound_around.parent

import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker
import org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling.RecordDisabledPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RecordDisabledPresenterFactory : (Scope, ParametersHolder) -> RecordDisabledPresenter {
    override fun invoke(scope: Scope, it: ParametersHolder): RecordDisabledPresenter {
        // UsageChecker is also injected into MinutesGiftPresenter; whether the two presenters
        // receive the same object depends on its Koin definition.
        return RecordDisabledPresenter(
            scope.get<BasePresenterDependency>(),
            scope.get<UsageChecker>()
        )
    }
}
