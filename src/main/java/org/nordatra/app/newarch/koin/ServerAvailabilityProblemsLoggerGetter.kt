/*
 * Deferred accessor: each invocation resolves ServerAvailabilityProblemsLogger from the held
 * scope, so FailedRequestInterceptorDefinition can pass it before the logger is needed.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.network.ServerAvailabilityProblemsLogger
import org.koin.core.scope.Scope

internal class ServerAvailabilityProblemsLoggerGetter(private val scope: Scope) : () -> ServerAvailabilityProblemsLogger {
    override fun invoke(): ServerAvailabilityProblemsLogger {
        return scope.get<ServerAvailabilityProblemsLogger>()
    }
}
