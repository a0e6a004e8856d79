/*
 * Koin definition that constructs a StickersManager through its no-argument constructor and
 * ignores both the scope and the parameters.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.manager.StickersManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StickersManagerDefinition:((Scope, ParametersHolder) -> StickersManager) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : StickersManager {
        return StickersManager()
    }
}
