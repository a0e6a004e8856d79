/*
 * Builds an OverlayService from eight arguments. One comes from s72.a(x33.c()), and the other
 * seven, including ActivityGuard and OverlayAnalytics, are requested from scope by class. Params
 * is ignored.
 */
package unnamed

import android.content.Context

private object MainServiceDefinition :
    kotlin.jvm.internal.Lambda<OverlayService>(2),
    kotlin.jvm.functions.Function2<cza, rt8, OverlayService> {
    override fun invoke(scope: cza, params: rt8): OverlayService {
        // The first argument is the only one not requested from scope. The rest must follow the
        // constructor's parameter order.
        return  OverlayService(
            s72.a(x33.c()),
            scope.e<PushDistributor>(PushDistributor::class, null, null),
            scope.e<Context>(Context::class, null, null),
            scope.e<NotificationBuilder>(NotificationBuilder::class, null, null),
            scope.e<ActivitiesStackProvider>(ActivitiesStackProvider::class, null, null),
            scope.e<OverlayChecker>(OverlayChecker::class, null, null),
            scope.e<ActivityGuard>(ActivityGuard::class, null, null),
            scope.e<OverlayAnalytics>(OverlayAnalytics::class, null, null)
        )
    }
}
