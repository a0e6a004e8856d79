/*
 * Koin definition that constructs a Repository with no arguments; the scope and the parameters are
 * unused.
 */
package org.nordatra.app.newarch.koin

import org.nordatra.app.newarch.service.Repository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RepositoryDefinition:((Scope, ParametersHolder) -> Repository) {
    override operator fun invoke(scope: Scope, parameters: ParametersHolder) : Repository {
        return Repository()
    }
}
