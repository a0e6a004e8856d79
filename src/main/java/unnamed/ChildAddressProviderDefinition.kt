/*
 * Koin definition that returns a fresh ChildAddressProvider per call, taking nothing from the
 * scope or parameters.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChildAddressProviderDefinition : Function2<Scope, ParametersHolder, ChildAddressProvider> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): ChildAddressProvider {
        return ChildAddressProvider()
    }
}
