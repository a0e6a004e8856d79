/*
 * Koin factory that builds a ResourceWrapper around one scope-resolved dependency and leaves the
 * parameters unused.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.base.utils.ResourceWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ResourceWrapperDefinition : Function2<Scope, ParametersHolder, ResourceWrapper> {
    override operator fun invoke(scope: Scope, params: ParametersHolder): ResourceWrapper {
        return ResourceWrapper(scope.get())
    }
}
