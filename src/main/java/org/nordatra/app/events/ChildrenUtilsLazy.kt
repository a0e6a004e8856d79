/*
 * A zero-argument function object that, on each invoke, resolves ChildrenUtils through Koin with
 * the stored qualifier and parameter factory. It holds no resolved value itself, so every call
 * performs a new lookup unless the caller caches the result.
 */
package org.nordatra.app.events

import kotlin.jvm.internal.Lambda
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.nordatra.family.parent.ChildrenUtils

// Resolves the instance from the component's own scope, or from the root scope otherwise.
@OptIn(KoinInternalApi::class)
class ChildrenUtilsLazy(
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
        // A null qualifier selects the unqualified definition. The parameter factory is passed
        // through unevaluated. The result is typed Any and needs a cast to ChildrenUtils. Koin
        // throws if nothing matches.
        return scope.get(ChildrenUtils::class, qualifier, parameters)
    }
}
