/*
 * Koin factory that supplies ServerAvailabilityProblemsLogger as a ServerAvailabilityReporter,
 * wiring in the HTTP client, the legacy API URL provider and build information.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.network.ServerAvailabilityProblemsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.BuildConfigProvider
import unnamed.ServerAvailabilityReporter

internal object ServerAvailabilityProblemsLoggerDefinition : Function2<Scope, ParametersHolder, ServerAvailabilityProblemsLogger> {

    override operator fun invoke(scope: Scope, params: ParametersHolder): ServerAvailabilityProblemsLogger {
        // getUserId receives a CurrentUserIdFunction, so the user id is read when a report is made
        // rather than now, while isDebug is read once when this factory runs.
        return ServerAvailabilityReporter(
            httpClientProvider = scope.get(),
            getUserId = CurrentUserIdFunction(scope),
            appVersion = "2005917",
            legacyApiUrlProvider = scope.get(),
            isDebug = scope.get<BuildConfigProvider>().isDebug
        )
    }
}
