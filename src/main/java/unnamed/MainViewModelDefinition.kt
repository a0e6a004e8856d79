/*
 * Koin factory for MainViewModel, which takes thirteen dependencies, each resolved from the
 * calling scope, including BillingInteractor from the billing domain package.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.lifecycle.y
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MainViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // Arguments map to constructor parameters by position, and a get for an undefined type
        // throws, so creation fails.
        return MainViewModel(scope.get<y>(), scope.get<CardProvider>(), scope.get<FeatureProvider>(), scope.get<LiveSessionProvider>(), scope.get<ResourcesProvider>(), scope.get<AnalyticsTracker>(), scope.get<LiveRouter>(), scope.get<RecordingController>(), scope.get<SoundAvailabilityInteractor>(), scope.get<Connector>(), scope.get<MinutesUnlimitedExperiment>(), scope.get<Api>(), scope.get<BillingInteractor>() )
    }
}
