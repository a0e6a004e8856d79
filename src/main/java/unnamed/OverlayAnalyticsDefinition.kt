/*
 * Koin definition that builds an OverlayAnalytics from an AnalyticsTracker, an ActivityGuard and
 * the Context, each resolved by type with no qualifier or parameters.
 */
package unnamed

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.nordatra.analytics.domain.AnalyticsTracker

class OverlayAnalyticsDefinition :
    kotlin.jvm.internal.Lambda<OverlayAnalytics>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, OverlayAnalytics> {
    override fun invoke(scope: Scope, params: ParametersHolder): OverlayAnalytics {
        // If any of the three types has no definition, the Koin lookup throws and nothing is
        // built.
        return OverlayAnalytics(
            scope.get<AnalyticsTracker>(AnalyticsTracker::class, null, null),
            scope.get<ActivityGuard>(ActivityGuard::class, null, null),
            scope.get<Context>(Context::class, null, null)
        )
    }
}
