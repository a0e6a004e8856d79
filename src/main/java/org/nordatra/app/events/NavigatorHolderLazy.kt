/*
 * A zero-argument function object that looks up NavigatorHolder in Koin whenever it is invoked,
 * using the qualifier and parameter factory captured at construction. It keeps no reference to the
 * returned instance, so each call resolves again.
 */
package org.nordatra.app.events

import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.nordatra.base.navigation.NavigatorHolder

// Resolves the instance from the component's own scope, or from the root scope otherwise.
@OptIn(KoinInternalApi::class)
class NavigatorHolderLazy(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : Lambda<Any>(0), () -> Any {

    override fun invoke(): Any {
        val scope = if (component is KoinScopeComponent) {
            component.scope
        } else {
            component.getKoin().scopeRegistry.rootScope
        }
        // Whether the same NavigatorHolder comes back on each call depends on how its Koin
        // definition is declared. The result is returned as Any and needs a cast.
        return scope.get(NavigatorHolder::class, qualifier, parameters)
    }
}
