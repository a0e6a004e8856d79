/*
 * Koin factory producing a ChildViewModel, where every argument comes from a get on the scope
 * passed in.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ChildViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // Kotlin evaluates these gets left to right, so dependencies are resolved in the listed
        // order.
        return ChildViewModel(scope.get<PresenterDependency>(), scope.get<LocationTracker>(), scope.get<LiveAnalytics>(), scope.get<AppConfig>(), scope.get<BuildConfigProvider>() )
    }
}
