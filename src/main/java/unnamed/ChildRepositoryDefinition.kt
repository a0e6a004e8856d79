package unnamed

import org.koin.core.parameter.ParametersHolder
import unnamed.Scope

/**
 * Hands over the scope itself, so dependencies are resolved on each access, not here.
 */
internal object ChildRepositoryDefinition : Function2<Scope, ParametersHolder, ItemTree> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ItemTree {
        return ChildRepository(p1)
    }
}
