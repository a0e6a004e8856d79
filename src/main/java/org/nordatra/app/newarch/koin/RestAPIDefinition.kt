/*
 * Koin definition that assembles RestAPI from the adapter factory, the API error text provider and
 * the ChildrenAppAdapter.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.rest.RestAPI
import org.nordatra.app.newarch.service.rest.adapter.ChildrenAppAdapter
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.base.network.FmkApiAdapterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RestAPIDefinition:((Scope, ParametersHolder) -> RestAPI) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : RestAPI {
        // All three are resolved eagerly on each call, so a type that can't be resolved from the
        // scope makes this call throw.
        return RestAPI(
                adapterFactory = scope.get<FmkApiAdapterFactory>(),
                apiErrorTextProvider = scope.get<ApiErrorTextProvider>(),
                adapter = scope.get<ChildrenAppAdapter>()
        )
    }
}
