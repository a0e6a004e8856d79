/*
 * Koin definition that returns a new BuildConfigProviderImpl on each call, reading nothing from
 * the scope or parameters.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BuildConfigProviderDefinition : Function2<Scope, ParametersHolder, BuildConfigProviderImpl> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): BuildConfigProviderImpl {
        return BuildConfigProviderImpl()
    }
}
