/*
 * Builds a StatsWarningViewModel from four values read from params and seven requested from scope
 * through scope.e by class.
 */
package unnamed

import android.content.Context
import org.nordatra.appusage.parent.warning.AppUsageWarning

private object WarningViewModelFactory :
    kotlin.jvm.internal.Lambda<StatsWarningViewModel>(2),
    kotlin.jvm.functions.Function2<cza, rt8, StatsWarningViewModel> {
    override fun invoke(scope: cza, params: rt8): StatsWarningViewModel {
        // The four params.a calls use 0 through 3. Key and warning fill constructor slots 1 and 2,
        // but renew and someDate fill slots 10 and 11, after the seven scope values. Reordering
        // either list shifts them.
        val key: String = params.a<kotlin.String>(0, kotlin.String::class)
        val warning: AppUsageWarning = params.a<AppUsageWarning>(1, AppUsageWarning::class)
        val renew: Boolean = params.a<kotlin.Boolean>(2, kotlin.Boolean::class)
        val someDate: String = params.a<kotlin.String>(3, kotlin.String::class)
        return  StatsWarningViewModel(
            key,
            warning,
            scope.e<ChildrenInteractor>(ChildrenInteractor::class, null, null),
            scope.e<StatWarningInteractor>(StatWarningInteractor::class, null, null),
            scope.e<ResourcesProvider>(ResourcesProvider::class, null, null),
            scope.e<Router3>(Router3::class, null, null),
            scope.e<AppConfig>(AppConfig::class, null, null),
            scope.e<Analytics>(Analytics::class, null, null),
            scope.e<Context>(Context::class, null, null),
            renew,
            someDate
        )
    }
}
