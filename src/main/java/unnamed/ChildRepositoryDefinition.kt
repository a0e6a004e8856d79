/*
 * Koin definition that hands the resolving scope itself to a new ChildRepository, which looks up
 * its sources later.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ChildRepositoryDefinition : Function2<Scope, ParametersHolder, ChildRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChildRepository {
        return ChildRepository(scope)
    }
}
