/*
 * Builds the SecondPackDiscountExperiment from an experiment offers provider and a child provider
 * found in the scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.domain.experiments.SecondPackDiscountExperiment
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SecondPackDiscountExperimentDefinition : Function2<Scope, ParametersHolder, SecondPackDiscountExperiment> {
    override fun invoke(scope: Scope, params: ParametersHolder): SecondPackDiscountExperiment {
        // Both arguments are resolved before the constructor runs, so if either is missing Koin
        // throws and no experiment is created.
        return SecondPackDiscountExperiment(
            experimentOffersProvider = scope.get(),
            childProvider = scope.get()
        )
    }
}
