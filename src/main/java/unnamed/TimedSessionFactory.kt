package unnamed


import org.nordatra.billing.domain.BillingInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
private object TimedSessionFactory :
    kotlin.jvm.internal.Lambda<PartnersStateSource>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, PartnersStateSource> {
    /**
     * The declared result is PartnersStateSource, but the instance is PartnersStateSourceImpl. The
     * Long from params index 0 goes third, after scope.id.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PartnersStateSource {
        val increaseInstantId: Long = params.elementAt<kotlin.Long>(0, kotlin.Long::class)
        return PartnersStateSourceImpl(
            scope.get<AppUsageApi>(AppUsageApi::class, null, null),
            scope.id,
            increaseInstantId,
            scope.get<ChildItemsSource>(ChildItemsSource::class, null, null),
            scope.get<BillingInteractor>(BillingInteractor::class, null, null)
        )
    }
}
