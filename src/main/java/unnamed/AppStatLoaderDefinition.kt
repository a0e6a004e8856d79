/*
 * Koin definition that builds an AppStatLoader from five dependencies, each looked up by type in
 * the calling scope with no qualifier and no parameters. The ParametersHolder is never read.
 */
package unnamed

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class AppStatLoaderDefinition :
    kotlin.jvm.internal.Lambda<AppStatLoader>(2),
    kotlin.jvm.functions.Function2<Scope, ParametersHolder, AppStatLoader> {
    override fun invoke(scope: Scope, params: ParametersHolder): AppStatLoader {
        // The arguments are positional, so the five lookups must keep the constructor's order.
        return  AppStatLoader(
            scope.get<ChildTrackRepository>(ChildTrackRepository::class, null, null),
            scope.get<AppUsageRepository>(AppUsageRepository::class, null, null),
            scope.get<PlaceUsageRepository>(PlaceUsageRepository::class, null, null),
            scope.get<ChildAppRepository>(ChildAppRepository::class, null, null),
            scope.get<MdmFeatureProvider>(MdmFeatureProvider::class, null, null)
        )
    }
}
