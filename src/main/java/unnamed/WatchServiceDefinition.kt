/*
 * Koin definition that builds an ExperimentsToolKit, exposed as WatchService, from the scope's
 * SubscriptionManager and UserProvider, plus only the preferences of the resolved
 * BaseExperimentDependency.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.experiment_utils.BaseExperimentDependency

internal object WatchServiceDefinition : Function2<Scope, ParametersHolder, WatchService> {
    override fun invoke(p1: Scope, p2: ParametersHolder): WatchService {
        val billingInteractor: SubscriptionManager = p1.get()
        val userProvider: UserProvider = p1.get()
        val baseDependency: BaseExperimentDependency = p1.get()
        return ExperimentsToolKit(billingInteractor, userProvider, baseDependency.preferences)
    }
}
