package unnamed

class AppStatLoaderDefinition :
    kotlin.jvm.internal.Lambda<AppStatLoader>(2),
    kotlin.jvm.functions.Function2<cza, rt8, AppStatLoader> {
    /**
     * Every dependency is requested through its interface binding: ChildTrackRepository,
     * AppUsageRepository, PlaceUsageRepository and ChildAppRepository. MdmFeatureProvider is
     * requested directly.
     */
    override fun invoke(scope: cza, params: rt8): AppStatLoader {
        return  AppStatLoader(
            scope.e<ChildTrackRepository>(ChildTrackRepository::class, null, null),
            scope.e<AppUsageRepository>(AppUsageRepository::class, null, null),
            scope.e<PlaceUsageRepository>(PlaceUsageRepository::class, null, null),
            scope.e<ChildAppRepository>(ChildAppRepository::class, null, null),
            scope.e<MdmFeatureProvider>(MdmFeatureProvider::class, null, null)
        )
    }
}
