package org.nordatra.app.activityes.functions.appStat

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.newarch.screen.parent_accesspopup.Access
import org.nordatra.app.newarch.screen.parent_accesspopup.AccessFragment
import org.nordatra.app.newarch.screen.stubFunctionsForWatch.StubForWatchFragment
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child
import unnamed.StatisticExternalRouter

/**
 * The app's screens for the statistics' router, as the older function (AppStatFunction) opens
 * them: a watch's stub, the access popup of a child who turned the statistics off (over the
 * screen host in the foreground), and the child's statistics screen.
 */
class AppStatisticExternalRouter(
    private val navigatorHolder: NavigatorHolder,
) : StatisticExternalRouter {

    override fun openWatchStatistic(activity: FragmentActivity, child: Child) {
        StubForWatchFragment.Launcher.showAppStatisticsStub(activity, child)
    }

    override fun openStatisticDisabled() {
        navigatorHolder.navigator?.navigate { activity ->
            (activity as? FragmentActivity)?.let { AccessFragment.show(it, Access.STAT) }
        }
    }

    override fun openCollectStatistic(context: Context, childId: String) {
        context.startActivity(AppStatisticsActivity.createIntent(context, childId))
    }
}
