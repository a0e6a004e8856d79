/*
 * Koin factory that provides the KeyValueParamsProvider as an FmkKeyValueParamProvider built
 * without arguments, ignoring both the scope and the parameters.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.storage.FmkKeyValueParamProvider
import org.nordatra.db.KeyValueParamsProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KeyValueParamsProviderDefinition : Function2<Scope, ParametersHolder, KeyValueParamsProvider> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): KeyValueParamsProvider =
        FmkKeyValueParamProvider()
}
