/*
 * Koin definition that builds an MdmRepository from four dependencies resolved by type in the
 * given scope, passing no qualifier and no parameters to each lookup.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScheduleStoreDefinition :
    kotlin.jvm.internal.Lambda<MdmRepository>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, MdmRepository> {
    /**
     * Takes nothing from params. The SharedPreferences, AppsUsageApi, SubscriptionManager and
     * ChildActions instances are requested from scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MdmRepository {
        // Arguments are positional and evaluated left to right, so keep them in the constructor's
        // order. If any type lacks a definition, Koin throws before MdmRepository is constructed.
        return MdmRepository(
            scope.get<SharedPreferences>(SharedPreferences::class, null, null),
            scope.get<AppsUsageApi>(AppsUsageApi::class, null, null),
            scope.get<SubscriptionManager>(SubscriptionManager::class, null, null),
            scope.get<ChildActions>(ChildActions::class, null, null)
        )
    }
}
