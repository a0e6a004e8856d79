/*
 * Acts as a () -> ChildrenInteractor that defers the Koin lookup until invoked. Each call picks
 * the scope anew and passes the stored qualifier and parameters through unchanged.
 */
package org.nordatra.app.newarch.screen.firstsession

import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ChildrenInteractorProvider(
    private val component: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> ChildrenInteractor {

    override fun invoke(): ChildrenInteractor {
        // Resolve from the component's own scope if it has one, otherwise from the root scope
        val scope = (component as? KoinScopeComponent)?.scope
            ?: component.getKoin().scopeRegistry.rootScope
        // Nothing is cached, so repeated calls return whatever the scope's definition yields each
        // time.
        return scope.get(ChildrenInteractor::class, qualifier, parameters)
    }
}
