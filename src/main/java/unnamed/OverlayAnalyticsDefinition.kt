package unnamed

import android.content.Context

class OverlayAnalyticsDefinition :
    kotlin.jvm.internal.Lambda<OverlayAnalytics>(2),
    kotlin.jvm.functions.Function2<cza, rt8, OverlayAnalytics> {
    /**
     * OverlayAnalytics needs ActivityGuard, which resolves through the OverlayExperimentTracker
     * binding. Params are unused.
     */
    override fun invoke(scope: cza, params: rt8): OverlayAnalytics {
        return OverlayAnalytics(
            scope.e<AnalyticsTracker>(AnalyticsTracker::class, null, null),
            scope.e<ActivityGuard>(ActivityGuard::class, null, null),
            scope.e<Context>(Context::class, null, null)
        )
    }
}
