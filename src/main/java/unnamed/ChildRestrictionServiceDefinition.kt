package unnamed

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds ChildRestrictionStore from one scope lookup; the parameters holder is ignored.
 */
class ChildRestrictionServiceDefinition : Function2<Scope, ParametersHolder, ChildRestrictionStore> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChildRestrictionStore =
        ChildRestrictionStore(
            p1.get()
        )

}
