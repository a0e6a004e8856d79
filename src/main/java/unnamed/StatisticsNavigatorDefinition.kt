/*
 * Koin definition that resolves the NavigatorHolder from the scope and wraps it in a new
 * StatisticsNavigator; definition parameters are never read.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StatisticsNavigatorDefinition : Function2<Scope, ParametersHolder, StatisticsNavigator> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): StatisticsNavigator {
        val navigatorProvider: NavigatorHolder = bFactory.get()
        return StatisticsNavigator(
            navigatorProvider
        )
    }
}
