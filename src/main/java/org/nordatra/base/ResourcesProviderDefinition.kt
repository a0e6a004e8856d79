/*
 * Koin definition lambda that builds a ResourcesProviderImpl, resolving its one constructor
 * argument from the scope with scope.get().
 */
package org.nordatra.base

import org.nordatra.base.resourceProvider.ResourcesProviderImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val ResourcesProviderDefinition = { scope: Scope, parametersHolder: ParametersHolder ->
        ResourcesProviderImpl(scope.get())
    }
