/*
 * Koin definition that returns a new NavigatorHolder on each invocation, and takes nothing from
 * the scope or the parameters.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.navigation.NavigatorHolder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NavigatorHolderDefinition:((Scope, ParametersHolder) -> NavigatorHolder) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : NavigatorHolder {
        return NavigatorHolder()
    }
}
