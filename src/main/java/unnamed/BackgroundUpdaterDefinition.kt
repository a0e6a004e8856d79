/*
 * Koin definition that builds a BackgroundUpdater from six dependencies resolved by type in the
 * given scope, with no qualifier or parameters. The ParametersHolder is not read.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class BackgroundUpdaterDefinition :
    kotlin.jvm.internal.Lambda<BackgroundUpdater>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, BackgroundUpdater> {
    override fun invoke(scope: Scope, params: ParametersHolder): BackgroundUpdater {
        // Arguments stay in constructor order. If any of the six types has no definition, Koin
        // throws and no BackgroundUpdater is built.
        return  BackgroundUpdater(
            scope.get<ChildTrackRepository>(ChildTrackRepository::class, null, null),
            scope.get<AppUsageRepository>(AppUsageRepository::class, null, null),
            scope.get<ChildTimelineSource>(ChildTimelineSource::class, null, null),
            scope.get<StatWarningInteractor>(StatWarningInteractor::class, null, null),
            scope.get<AppStatLoader>(AppStatLoader::class, null, null),
            scope.get<PlaceUsageRepository>(PlaceUsageRepository::class, null, null)
        )
    }
}
