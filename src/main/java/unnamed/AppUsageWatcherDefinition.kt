/*
 * Builds an AppUsageWatcher from ChildTrackRepository, AppUsageRepository and MdmFeatureProvider.
 * Each is requested through scope.e by its class, and params is ignored.
 */
package unnamed

class AppUsageWatcherDefinition :
    kotlin.jvm.internal.Lambda<AppUsageWatcher>(2),
    kotlin.jvm.functions.Function2<cza, rt8, AppUsageWatcher> {
    override fun invoke(scope: cza, params: rt8): AppUsageWatcher {
        return  AppUsageWatcher(
            scope.e<ChildTrackRepository>(ChildTrackRepository::class, null, null),
            scope.e<AppUsageRepository>(AppUsageRepository::class, null, null),
            scope.e<MdmFeatureProvider>(MdmFeatureProvider::class, null, null)
        )
    }
}
