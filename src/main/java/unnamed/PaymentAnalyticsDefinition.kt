/*
 * Koin definition that builds PaymentAnalytics from six services, each resolved by type from the
 * scope. The parameters are ignored, and any service that cannot be resolved makes the lookup fail
 * before construction begins.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentAnalyticsDefinition : Function2<Scope, ParametersHolder, PaymentAnalytics> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): PaymentAnalytics {
        val analyticsTrackerInternal: AnalyticsTrackerInternal = bFactory.get()
        val eventListener: EventListener = bFactory.get()
        val adIdManager: AdIdManager = bFactory.get()
        val subscriptionManager: SubscriptionManager = bFactory.get()
        val productIdsHolder: ProductIdsHolder = bFactory.get()
        val subscriptionChecker: SubscriptionChecker = bFactory.get()
        // Arguments are passed by position, so this order must match the PaymentAnalytics
        // constructor.
        return PaymentAnalytics(
            analyticsTrackerInternal,
            eventListener,
            adIdManager,
            subscriptionManager,
            productIdsHolder,
            subscriptionChecker
        )
    }
}
