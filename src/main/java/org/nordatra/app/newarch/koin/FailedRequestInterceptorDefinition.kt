/*
 * Koin definition that creates a FailedRequestInterceptorImpl and hands it a getter for the server
 * availability logger, not the logger itself.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.network.FailedRequestInterceptor
import org.nordatra.base.network.FailedRequestInterceptorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FailedRequestInterceptorDefinition:((Scope, ParametersHolder) -> FailedRequestInterceptor) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : FailedRequestInterceptor {
        // The getter defers resolving the logger until the interceptor invokes it.
        return FailedRequestInterceptorImpl(ServerAvailabilityProblemsLoggerGetter(scope))
    }
}
