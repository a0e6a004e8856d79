/*
 * Supplies a SpeedCalculator that is built without any scoped dependencies.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.data.sound.transport.SpeedCalculator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SpeedCalculatorDefinition : Function2<Scope, ParametersHolder, SpeedCalculator> {
    override fun invoke(scope: Scope, params: ParametersHolder): SpeedCalculator {
        // A fresh calculator is constructed on every invoke, and the parameters are ignored.
        return SpeedCalculator()
    }
}
