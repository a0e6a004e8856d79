/*
 * Koin definition that resolves the paywall starter, the success screen router and the
 * engaging-success experiment from the scope, then builds a PaywallNavigator from them.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaywallNavigatorDefinition : Function2<Scope, ParametersHolder, PaywallNavigator> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): PaywallNavigator {
        val paywallsStarter: PaywallsStarter = bFactory.get()
        val successScreenRouter: SuccessScreenRouter = bFactory.get()
        val engagingSuccessExperiment: EngagingSuccessExperiment = bFactory.get()
        // Arguments are passed by position, in the constructor's own order.
        return PaywallNavigator(
            paywallsStarter,
            successScreenRouter,
            engagingSuccessExperiment
        )
    }
}
