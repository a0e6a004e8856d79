/*
 * UserTokenUpdater that resolves UserManager from the scope on every update and forwards the token
 * to updateUserTokenIfNeeded.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.auth.UserManager
import org.nordatra.network.UserTokenUpdater
import org.koin.core.scope.Scope

internal class ScopedUserTokenUpdater(private val scope: Scope) : UserTokenUpdater {
    override fun update(token: String) {
        scope.get<UserManager>().updateUserTokenIfNeeded(token)
    }
}
