/*
 * Builds the second-pack discount interactor from billing, preferences, an experiment,
 * live-seconds storage and a Context, and exposes it through the SecondPackDiscountInteractor
 * interface.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.nordatra.sound_around.parent.domain.SecondPackDiscountInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SecondPackDiscountInteractorDefinition : Function2<Scope, ParametersHolder, SecondPackDiscountInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): SecondPackDiscountInteractor {
        // All five arguments are resolved by type at the time of each call, and a missing
        // registration for any of them makes the whole resolution fail.
        return SecondPackDiscountInteractorImpl(
            billingInteractor = scope.get(),
            prefs = scope.get(),
            experiment = scope.get(),
            liveSecondsRepository = scope.get(),
            context = scope.get()
        )
    }
}
