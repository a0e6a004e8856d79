package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.analytics.domain.AnalyticsTracker

class AnalyticsDefinition :
    kotlin.jvm.internal.Lambda<Analytics>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, Analytics> {
    /**
     * Builds a new Analytics from AnalyticsTracker (the built Analytics takes no BillingInteractor). Params are not read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): Analytics {
        return Analytics(
            scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null)
        )
    }
}
