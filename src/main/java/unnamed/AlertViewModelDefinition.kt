/*
 * Koin factory that builds an AlertViewModel, resolving each constructor argument from the calling
 * scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AlertViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // Each get throws if its type has no definition in the scope, which aborts creation.
        return AlertViewModel(scope.get<PresenterDependency>(), scope.get<RecordingController>(), scope.get<LocationTracker>(), scope.get<LiveAnalytics>(), scope.get<LiveSessionProvider>() )
    }
}
