/*
 * Builds an AppsUsagesForPremiumCollector from six values requested through scope.e by class.
 * Params is never read.
 */
package unnamed


import org.nordatra.billing.domain.BillingInteractor
class PremiumCollectorDefinition :
    kotlin.jvm.internal.Lambda<AppsUsagesForPremiumCollector>(2),
    kotlin.jvm.functions.Function2<cza, rt8, AppsUsagesForPremiumCollector> {
    override fun invoke(scope: cza, params: rt8): AppsUsagesForPremiumCollector {
        // AppsUsageRepositoryImpl and PeriodsRepository are requested by their own classes, not as
        // AppUsageRepository or ChildTrackRepository, so the lookup must match those exact
        // classes. Keep the argument order aligned with the constructor.
        return AppsUsagesForPremiumCollector(
            scope.e<ChildrenInteractor>(ChildrenInteractor::class, null, null),
            scope.e<BillingInteractor>(BillingInteractor::class, null, null),
            scope.e<AppsUsageRepositoryImpl>(AppsUsageRepositoryImpl::class, null, null),
            scope.e<PeriodsRepository>(PeriodsRepository::class, null, null),
            scope.e<StatisticsMonetizationExperiment>(StatisticsMonetizationExperiment::class, null, null),
            scope.e<ChildTimelineSource>(ChildTimelineSource::class, null, null)
        )
    }
}
