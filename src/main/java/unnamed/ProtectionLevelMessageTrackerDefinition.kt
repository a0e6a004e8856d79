package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Needs only an AnalyticsTracker2 from the scope; definition parameters are never read.
 */
class ProtectionLevelMessageTrackerDefinition : Function2<Scope, ParametersHolder, ProtectionLevelMessageTracker> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): ProtectionLevelMessageTracker {
        val tracker: AnalyticsTracker2 = bFactory.get()
        return ProtectionLevelMessageTracker(
            tracker
        )
    }
}
