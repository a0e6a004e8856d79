package unnamed


import org.nordatra.billing.domain.BillingInteractor
class AnalyticsDefinition :
    kotlin.jvm.internal.Lambda<Analytics>(2),
    kotlin.jvm.functions.Function2<cza, rt8, Analytics> {
    /**
     * Builds a new Analytics from AnalyticsTracker and BillingInteractor. Params are not read.
     */
    override fun invoke(scope: cza, params: rt8): Analytics {
        return Analytics(
            scope.e<AnalyticsTracker>(AnalyticsTracker::class, null, null),
            scope.e<BillingInteractor>(BillingInteractor::class, null, null)
        )
    }
}
