/*
 * Koin factory that builds the HTTP client provider from the context and three interceptors
 * resolved from the scope.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.network.HttpClientProviderImpl
import org.nordatra.network.HttpClientProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HttpClientProviderDefinition : Function2<Scope, ParametersHolder, HttpClientProvider> {

    override operator fun invoke(scope: Scope, params: ParametersHolder): HttpClientProvider {
        // Named arguments map each scope.get() to its interceptor type, and isLoggingEnabled is
        // fixed to false, so request logging stays off in every build.
        return HttpClientProviderImpl(
            context = scope.get(),
            updateTokenInterceptor = scope.get(),
            failedRequestInterceptor = scope.get(),
            baseParamsInterceptor = scope.get(),
            isLoggingEnabled = false
        )
    }
}
