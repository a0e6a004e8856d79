/*
 * Koin definition that binds UserManager to a new ParentUserManager; UserManager is the type that
 * AuthManagerDefinition and ScopedUserTokenUpdater look up.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.classes.ParentUserManager
import org.nordatra.auth.UserManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UserManagerDefinition:((Scope, ParametersHolder) -> UserManager) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : UserManager {
        return ParentUserManager()
    }
}
