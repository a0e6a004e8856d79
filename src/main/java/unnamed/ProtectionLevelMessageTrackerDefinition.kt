package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.analytics.domain.AnalyticsTracker

/**
 * Needs only an AnalyticsTracker from the scope; definition parameters are never read.
 */
class ProtectionLevelMessageTrackerDefinition : Function2<Scope, ParametersHolder, ProtectionLevelMessageTracker> {

    override fun invoke(
        bFactory: Scope,
        parameters: ParametersHolder
    ): ProtectionLevelMessageTracker {
        val tracker: AnalyticsTracker = bFactory.get()
        return ProtectionLevelMessageTracker(
            tracker
        )
    }
}
