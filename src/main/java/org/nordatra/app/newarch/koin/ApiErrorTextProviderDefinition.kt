/*
 * Koin factory that builds the ApiErrorTextProvider by wrapping ApiErrorTextProviderImpl around a
 * single dependency resolved by type from the calling scope.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.utils.ApiErrorTextProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ApiErrorTextProviderDefinition : Function2<Scope, ParametersHolder, ApiErrorTextProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): ApiErrorTextProvider =
        ApiErrorTextProviderImpl(scope.get())
}
