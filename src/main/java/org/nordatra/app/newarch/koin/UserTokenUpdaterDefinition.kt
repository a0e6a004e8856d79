/*
 * Koin definition that hands out a ScopedUserTokenUpdater holding the current scope, so
 * UserManager is resolved on each token update, not here.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.network.UserTokenUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserTokenUpdaterDefinition:((Scope, ParametersHolder) -> UserTokenUpdater) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : UserTokenUpdater {
        return ScopedUserTokenUpdater(scope)
    }
}
