package org.nordatra.config.impl

import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.config.impl.data.api.ConfigApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.urls.domain.UrlsProvider

/**
 * This is a Koin definition. It builds ConfigApi through the shared FmkApiAdapterFactory with Gson
 * serialization, on the API URL.
 */
internal object ConfigApiDefinition : (Scope, ParametersHolder) -> ConfigApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigApi {
        return scope.get<FmkApiAdapterFactory>().createAdapter(
            ConfigApi::class.java,
            { scope.get<UrlsProvider>().getApiUrl() },
            Serializer.Gson
        )
    }
}
