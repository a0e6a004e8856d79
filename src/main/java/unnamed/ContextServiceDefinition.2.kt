/*
 * Builds an AppUsagesInPlaceRepository from the Context, AppUsageApi and BillingInteractor that
 * scope.e returns for each class. Params is never read.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.Context
import kotlin.jvm.internal.Lambda

class ContextServiceDefinition : Lambda<AppUsagesInPlaceRepository>(2), Function2<cza, rt8, AppUsagesInPlaceRepository> {
    override fun invoke(scope: cza, params: rt8): AppUsagesInPlaceRepository {
        // The order of these three lookups must match the constructor's order.
        return AppUsagesInPlaceRepository(
            scope.e<Context>(Context::class, null, null),
            scope.e<AppUsageApi>(AppUsageApi::class, null, null),
            scope.e<BillingInteractor>(BillingInteractor::class, null, null)
        )
    }
}
