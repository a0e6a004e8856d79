/*
 * Routes statistics navigation: an access dialog through the held navigator, the app statistics
 * activity by intent, and a stub fragment for watches.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.activityes.functions.appStat.AppStatisticsActivity
import org.nordatra.app.newarch.screen.parentaccesspopup.AccessFragment
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubForWatchFragment
import org.nordatra.family.parent.Child

class StatisticsNavigator(
    private val navigatorHolder: NavigatorHolder
) : StatisticsRouter {

    override fun showAppStatAccess() {
        // Nothing is shown when the holder has no navigator at the time of the call.
        navigatorHolder.navigator?.showDialog2(
            AccessFragment.factory.getAppStatAccess(AccessType.STAT),
            "APP_STAT",
            dataValidation = false
        )
    }

    override fun openAppStatistics(context: Context, childId: String) {
        // Launches through the caller's context, so it does not depend on the held navigator.
        context.startActivity(AppStatisticsActivity.createIntent(context, childId))
    }

    override fun openStatisticsForWatch(activity: FragmentActivity, child: Child) {
        StubForWatchFragment.show(activity, child)
    }
}
