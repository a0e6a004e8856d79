/*
 * Koin definition that builds an AuthManagerImpl, resolving its UserManager from the same scope at
 * the moment the definition runs.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.auth.AuthManager
import org.nordatra.app.auth.AuthManagerImpl
import org.nordatra.auth.UserManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AuthManagerDefinition:((Scope, ParametersHolder) -> AuthManager) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : AuthManager {
        return AuthManagerImpl(scope.get<UserManager>())
    }
}
