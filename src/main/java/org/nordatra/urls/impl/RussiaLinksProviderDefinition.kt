/*
 * Koin definition function that ignores the scope and parameters and builds a new
 * RussiaLinksProviderImpl on every call.
 */
package org.nordatra.urls.impl

import org.nordatra.urls.domain.LinksProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RussiaLinksProviderDefinition: Function2<Scope, ParametersHolder, LinksProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LinksProvider = RussiaLinksProviderImpl()
}
