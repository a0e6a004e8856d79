/*
 * Builds an AppClickDelegate from eight values, all taken from scope. It is shaped as a
 * two-argument lambda over cza and rt8, and params is never read.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.appusage.parent.presentation.AppClickDelegate

private object AppUsageFactory :
    kotlin.jvm.internal.Lambda<AppClickDelegate>(2),
    kotlin.jvm.functions.Function2<cza, rt8, AppClickDelegate> {
    override fun invoke(scope: cza, params: rt8): AppClickDelegate {
        // The first argument comes from scope.g() with no class passed. The other seven go through
        // scope.e, each with its class and two nulls, in the constructor's order.
        return  AppClickDelegate(
            scope.g(),
            scope.e<BillingInteractor>(BillingInteractor::class, null, null),
            scope.e<PaywallsStarter>(PaywallsStarter::class, null, null),
            scope.e<Analytics>(Analytics::class, null, null),
            scope.e<Router3>(Router3::class, null, null),
            scope.e<ResourcesProvider>(ResourcesProvider::class, null, null),
            scope.e<AppUsageRepository>(AppUsageRepository::class, null, null),
            scope.e<ChildAppRepository>(ChildAppRepository::class, null, null)
        )
    }
}
