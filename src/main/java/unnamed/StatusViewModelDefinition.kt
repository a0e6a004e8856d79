/*
 * Koin factory that builds a StatusViewModel from routing, analytics, sound availability and live
 * session dependencies resolved in the scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StatusViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        return StatusViewModel(scope.get<LiveRouter>(), scope.get<AnalyticsTracker>(), scope.get<SoundAvailabilityInteractor>(), scope.get<LiveSessionProvider>() )
    }
}
