/*
 * Creates a CardProvider from the resources provider and the experiment, both resolved in the
 * given scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class CardProviderDefinition : Function2<Scope, ParametersHolder, CardProvider> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CardProvider {
        return CardProvider(scope.get<ResourcesProvider>(), scope.get<MinutesUnlimitedExperiment>() )
    }
}
