/*
 * A zero-argument function object that fetches FeatureToggle from Koin each time it is invoked,
 * using the qualifier and parameter factory given at construction. Nothing is stored between
 * calls, so repeated invokes repeat the lookup.
 */
package org.nordatra.app.events

import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import unnamed.FeatureToggle

// Resolves the instance from the component's own scope, or from the root scope otherwise.
@OptIn(KoinInternalApi::class)
class FeatureToggleLazy(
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
        // The lookup is by class plus qualifier. Parameters are supplied lazily through the
        // factory. Because the declared result is Any, callers must cast to FeatureToggle. An
        // unmatched definition raises a Koin exception.
        return scope.get(FeatureToggle::class, qualifier, parameters)
    }
}
