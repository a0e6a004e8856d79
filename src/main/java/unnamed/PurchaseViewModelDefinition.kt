/*
 * Koin factory that builds a PurchaseViewModel from four dependencies looked up in the calling
 * scope.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PurchaseViewModelDefinition : Function2<Scope, ParametersHolder, znd> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): znd {
        // Each get is resolved left to right before the constructor runs.
        return PurchaseViewModel(scope.get<PresenterDependency>(), scope.get<RecordingController>(), scope.get<LiveAnalytics>(), scope.get<LiveSessionProvider>() )
    }
}
