/*
 * Koin factory function that builds a ChildRestrictionStore from one dependency resolved in the
 * given scope, ignoring the parameters.
 */
package unnamed

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

class ChildRestrictionServiceDefinition : Function2<Scope, ParametersHolder, ChildRestrictionStore> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ChildRestrictionStore =
        ChildRestrictionStore(
            scope.get()
        )

}
