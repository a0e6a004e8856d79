/*
 * Resolves a ChildLocationsProvider from Koin each time it is invoked, with the stored qualifier
 * and parameters, so it can be passed wherever a () -> ChildLocationsProvider supplier is
 * expected.
 */
package org.nordatra.app.newarch.screen.firstsession

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import unnamed.ChildLocationsProvider

private class KoinResolveFirst(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> ChildLocationsProvider {
    override fun invoke(): ChildLocationsProvider {
        // Resolve from the component's own scope when it has one, otherwise from the root scope
        val scope = if (koinComponent is KoinScopeComponent) {
            koinComponent.scope
        } else {
            koinComponent.getKoin().scopeRegistry.rootScope
        }
        // Each call is a new lookup, so whether the same instance comes back depends on how the
        // definition is declared, and Koin throws when no definition matches.
        return scope.get(
            clazz = ChildLocationsProvider::class,
            qualifier = qualifier,
            parameters = parameters,
        )
    }
}
