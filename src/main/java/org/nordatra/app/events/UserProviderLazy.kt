/*
 * A zero-argument function object that obtains UserProvider from Koin each time it is invoked,
 * using the stored qualifier and parameter factory. It retains nothing between calls, so the
 * caller decides whether the looked-up instance is reused.
 */
package org.nordatra.app.events

import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.UserProvider

// Resolves the instance from the component's own scope, or from the root scope otherwise.
@OptIn(KoinInternalApi::class)
class UserProviderLazy(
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
        // Resolution uses the UserProvider class together with the qualifier. Parameters are
        // supplied through the factory. Callers receive Any and cast it. A missing definition
        // makes Koin throw.
        return scope.get(UserProvider::class, qualifier, parameters)
    }
}
