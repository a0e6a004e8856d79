/*
 * Resolves UserManager on each call and returns the current user id, or null.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.auth.UserManager
import org.koin.core.scope.Scope

class CurrentUserIdFunction(private val scope: Scope): () -> String? {
    override fun invoke(): String? = scope.get<UserManager>().user?.id
}
