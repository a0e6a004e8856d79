/*
 * Koin factory that builds a BaseParamsInterceptor around the ApiParamsProvider held in the scope.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.network.BaseParamsInterceptor
import org.nordatra.network.ApiParamsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BaseParamsInterceptorDefinition : Function2<Scope, ParametersHolder, BaseParamsInterceptor> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): BaseParamsInterceptor {
        // The declared type fixes the generic argument of scope.get, so the ApiParamsProvider
        // binding is the one looked up.
        val apiParamsProvider: ApiParamsProvider = scope.get()
        return BaseParamsInterceptor(
            apiParamsProvider
        )
    }
}
