/*
 * Builds the CountryProvider implementation, backed by child settings taken from the requesting
 * scope.
 */
package org.nordatra.sound_around.parent

import org.nordatra.sound_around.parent.api.CountryProvider
import org.nordatra.sound_around.parent.domain.CountryProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CountryProviderDefinition : Function2<Scope, ParametersHolder, CountryProvider> {
    override fun invoke(scope: Scope, params: ParametersHolder): CountryProvider {
        // childSettingsProvider is looked up in the same scope by its parameter type, and if none
        // is registered Koin's get throws and no provider is built.
        return CountryProviderImpl(childSettingsProvider = scope.get())
    }
}
