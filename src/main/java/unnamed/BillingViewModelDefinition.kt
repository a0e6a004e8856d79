/*
 * Koin factory that builds a BillingViewModel from five dependencies resolved in the calling
 * scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BillingViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // Arguments are passed by position, so this order must follow the constructor's parameter
        // order.
        return BillingViewModel(scope.get<PresenterDependency>(), scope.get<AppConfig>(), scope.get<LocationTracker>(), scope.get<LiveAnalytics>(), scope.get<BuildConfigProvider>() )
    }
}
