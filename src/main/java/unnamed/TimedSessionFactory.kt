package unnamed


import org.nordatra.billing.domain.BillingInteractor
private object TimedSessionFactory :
    kotlin.jvm.internal.Lambda<PartnersStateSource>(2),
    kotlin.jvm.functions.Function2<cza, rt8, PartnersStateSource> {
    /**
     * The declared result is PartnersStateSource, but the instance is PartnersStateSourceImpl. The
     * Long from params index 0 goes third, after scope.g().
     */
    override fun invoke(scope: cza, params: rt8): PartnersStateSource {
        val increaseInstantId: Long = params.a<kotlin.Long>(0, kotlin.Long::class)
        return PartnersStateSourceImpl(
            scope.e<AppUsageApi>(AppUsageApi::class, null, null),
            scope.g(),
            increaseInstantId,
            scope.e<ChildItemsSource>(ChildItemsSource::class, null, null),
            scope.e<BillingInteractor>(BillingInteractor::class, null, null)
        )
    }
}
