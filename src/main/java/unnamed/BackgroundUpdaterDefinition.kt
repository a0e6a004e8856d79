package unnamed

class BackgroundUpdaterDefinition :
    kotlin.jvm.internal.Lambda<BackgroundUpdater>(2),
    kotlin.jvm.functions.Function2<cza, rt8, BackgroundUpdater> {
    /**
     * Requests AppStatLoader, which depends on ChildTrackRepository, AppUsageRepository and
     * PlaceUsageRepository. Those bindings must exist before this definition can resolve.
     */
    override fun invoke(scope: cza, params: rt8): BackgroundUpdater {
        return  BackgroundUpdater(
            scope.e<ChildTrackRepository>(ChildTrackRepository::class, null, null),
            scope.e<AppUsageRepository>(AppUsageRepository::class, null, null),
            scope.e<ChildTimelineSource>(ChildTimelineSource::class, null, null),
            scope.e<StatWarningInteractor>(StatWarningInteractor::class, null, null),
            scope.e<AppStatLoader>(AppStatLoader::class, null, null),
            scope.e<PlaceUsageRepository>(PlaceUsageRepository::class, null, null)
        )
    }
}
