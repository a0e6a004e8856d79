/*
 * Picks the child an app-statistics deeplink applies to and opens one of two screens for it.
 * extractChild tries the deeplink's childId, then the last opened child, then a child found with
 * IsAndroidChildPredicate, keeping only Android children at each step; openDeeplink chooses the
 * screen from newAppStatExperiment.matches(child).
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class AppStatisticsDeeplinkHandler(
    private val appStatisticStarter: StatisticStarter,
    private val appsUsagesStarter: WarningNavigator,
    private val newAppStatExperiment: ChildMatcher,
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<DeeplinkModel.Deeplink.AppStat>() {

    override fun extractChild(deeplink: DeeplinkModel.Deeplink.AppStat): Child? {
        val childSelected = childSelectUtil.getChildById(deeplink.childId).takeIf { it?.isAndroid() == true }
        if (childSelected != null) return childSelected

        val lastOpenedChild = childSelectUtil.getLastOpenedChild().takeIf { it?.isAndroid() == true }
        if (lastOpenedChild != null) return lastOpenedChild

        return childSelectUtil.findChild(IsAndroidChildPredicate)
    }

    override fun openDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: DeeplinkModel.Deeplink.AppStat,
        referrer: String?
    ) {
        // Both branches turn a null referrer into an empty string and pass the resolved child's
        // id, not the deeplink's.
        if (newAppStatExperiment.matches(child)) {
            appsUsagesStarter.start(child.childId, referrer.orEmpty())
        } else {
            appStatisticStarter.start(topActivity, referrer.orEmpty(), child.childId, true)
        }
    }
}
