/*
 * Koin factory that returns a new InMemoryPreference on each invocation, reading nothing from the
 * scope or the parameters.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.InMemoryPreference
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object InMemoryPreferenceDefinition : Function2<Scope, ParametersHolder, InMemoryPreference> {
    override fun invoke(scope: Scope, params: ParametersHolder): InMemoryPreference {
        return InMemoryPreference()
    }
}
