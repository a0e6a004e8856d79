/*
 * Koin factory that assembles a DeviceViewModel from six dependencies looked up in the calling
 * scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class DeviceViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // A missing definition for any of these types makes the whole creation fail.
        return DeviceViewModel(scope.get<InvolvementGiftEffect>(), scope.get<RecordingController>(), scope.get<LiveRouter>(), scope.get<AnalyticsTracker>(), scope.get<SoundAvailabilityInteractor>(), scope.get<LiveSessionProvider>() )
    }
}
