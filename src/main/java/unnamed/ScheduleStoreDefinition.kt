package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences

class ScheduleStoreDefinition :
    kotlin.jvm.internal.Lambda<MdmRepository>(2),
    kotlin.jvm.functions.Function2<cza, rt8, MdmRepository> {
    /**
     * Takes nothing from params. The SharedPreferences, AppUsageApi, BillingInteractor and
     * ChildActions instances are requested from scope.
     */
    override fun invoke(scope: cza, params: rt8): MdmRepository {
        return MdmRepository(
            scope.e<SharedPreferences>(SharedPreferences::class, null, null),
            scope.e<AppUsageApi>(AppUsageApi::class, null, null),
            scope.e<BillingInteractor>(BillingInteractor::class, null, null),
            scope.e<ChildActions>(ChildActions::class, null, null)
        )
    }
}
