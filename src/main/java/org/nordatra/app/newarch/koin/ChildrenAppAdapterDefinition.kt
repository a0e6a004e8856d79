/*
 * Koin definition that asks the scope's FmkApiAdapterFactory to create a ChildrenAppAdapter
 * implementation.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.rest.adapter.ChildrenAppAdapter
import org.nordatra.base.network.FmkApiAdapterFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ChildrenAppAdapterDefinition:((Scope, ParametersHolder) -> ChildrenAppAdapter) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : ChildrenAppAdapter {
        // The base URL is passed as a ChildrenAppApiUrlGetter, not a string, so UrlsProvider is
        // looked up only when the factory invokes it.
        return scope.get<FmkApiAdapterFactory>().let { factory ->
            factory.createAdapter(ChildrenAppAdapter::class.java, ChildrenAppApiUrlGetter(scope))
        }
    }
}
