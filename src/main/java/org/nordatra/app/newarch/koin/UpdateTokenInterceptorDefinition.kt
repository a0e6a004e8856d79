/*
 * Koin definition for the token update interceptor, backed by whichever UserTokenUpdater the scope
 * resolves when this runs.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.network.UpdateTokenInterceptor
import org.nordatra.base.network.UpdateTokenInterceptorImpl
import org.nordatra.network.UserTokenUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object UpdateTokenInterceptorDefinition:((Scope, ParametersHolder) -> UpdateTokenInterceptor) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : UpdateTokenInterceptor {
        // The updater is resolved here once. Any per-request lookups then depend on that updater's
        // own implementation.
        return UpdateTokenInterceptorImpl(scope.get<UserTokenUpdater>())
    }
}
