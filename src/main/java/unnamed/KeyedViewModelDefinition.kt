/*
 * Builds an OverlayScreenViewModel whose key comes from params and whose DeeplinkRouter and
 * OverlayAnalytics come from scope.
 */
package unnamed

private object KeyedViewModelDefinition :
    kotlin.jvm.internal.Lambda<OverlayScreenViewModel>(2),
    kotlin.jvm.functions.Function2<cza, rt8, OverlayScreenViewModel> {
    override fun invoke(scope: cza, params: rt8): OverlayScreenViewModel {
        // The key is the only value taken from params, and it goes first to the constructor.
        val key: String = params.a<kotlin.String>(0, kotlin.String::class)
        return OverlayScreenViewModel(
            key,
            scope.e<DeeplinkRouter>(DeeplinkRouter::class, null, null),
            scope.e<OverlayAnalytics>(OverlayAnalytics::class, null, null)
        )
    }
}
