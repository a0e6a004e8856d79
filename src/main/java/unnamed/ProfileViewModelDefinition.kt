/*
 * Koin factory that builds a ProfileViewModel from four dependencies resolved in the given scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ProfileViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // The order must match the constructor's parameters, because they are passed by position.
        return ProfileViewModel(scope.get<PresenterDependency>(), scope.get<AppConfig>(), scope.get<LocationTracker>(), scope.get<LiveAnalytics>() )
    }
}
