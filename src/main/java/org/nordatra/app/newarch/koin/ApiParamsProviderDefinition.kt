/*
 * Koin factory that assembles ApiParamsProviderImpl from four dependencies, each resolved by type
 * from the scope.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.rest.api.ApiParamsProviderImpl
import org.nordatra.network.ApiParamsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiParamsProviderDefinition : Function2<Scope, ParametersHolder, ApiParamsProvider> {

    /**
     * The parameters are ignored, so all four bindings must already be registered when this runs.
     */
    override operator fun invoke(scope: Scope, params: ParametersHolder): ApiParamsProvider =
        ApiParamsProviderImpl(
            context = scope.get(),
            userManager = scope.get(),
            environmentProvider = scope.get(),
            uidProvider = scope.get()
        )
}
