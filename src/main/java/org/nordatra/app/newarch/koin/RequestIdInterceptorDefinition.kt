/*
 * Koin factory that creates a new RequestIdInterceptor on each invocation; being a class, it needs
 * an instance before registration.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.network.RequestIdInterceptor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class RequestIdInterceptorDefinition : Function2<Scope, ParametersHolder, RequestIdInterceptor> {
    override fun invoke(scope: Scope, params: ParametersHolder): RequestIdInterceptor {
        return RequestIdInterceptor()
    }
}
