/*
 * A zero-argument function object that resolves Preferences through Koin on every invoke, passing
 * along the qualifier and parameter factory it was built with. No instance is cached here, so
 * wrapping it in lazy is what limits resolution to one call.
 */
package org.nordatra.app.events

import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.nordatra.app.newarch.service.Preferences

// Resolves the instance from the component's own scope, or from the root scope otherwise.
@OptIn(KoinInternalApi::class)
class PreferencesLazy(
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
        // The parameter factory is forwarded without being run here. A null qualifier means the
        // default definition. The value comes back as Any and must be cast to Preferences. Koin
        // throws when no definition matches.
        return scope.get(Preferences::class, qualifier, parameters)
    }
}
