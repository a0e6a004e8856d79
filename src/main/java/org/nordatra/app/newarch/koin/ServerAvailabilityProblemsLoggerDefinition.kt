package org.nordatra.app.newarch.koin

import org.nordatra.network.ServerAvailabilityProblemsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ServerAvailabilityProblemsLoggerDefinition : Function2<Scope, ParametersHolder, ServerAvailabilityProblemsLogger> {

    override operator fun invoke(scope: Scope, params: ParametersHolder): ServerAvailabilityProblemsLogger {
        // The user id is passed as a function, so it is read when logging rather than fixed at
        // creation.
        return ServerAvailabilityProblemsLogger(
            httpClientProvider = scope.get(),
            currentUserId = CurrentUserIdFunction(scope),
            reportingFeatureName = "2005917",
            baseUrl = scope.get()
        )
    }
}
