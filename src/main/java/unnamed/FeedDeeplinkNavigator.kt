/*
 * Handles feed deeplinks. It picks a child to open the feed for, then on final navigation
 * publishes a scroll destination to the feed provider and records an analytics event.
 */
package unnamed

import android.app.Activity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child

class FeedDeeplinkNavigator(
    private val feedDeeplinkProvider: FeedDeeplinkProvider,
    private val analyticsTracker: AnalyticsTracker
) : ChildDeeplinkNavigator<Deeplink.Child.Feed>() {

    /**
     * Falls back from the child named in the deeplink to the current child, then to any approved
     * child. It returns null only if none of these exists.
     */
    override fun selectChild(deeplink: Deeplink.Child.Feed): Child? {
        return getChildById(deeplink.childId)
            ?: getCurrentChild()
            ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Feed, referrer: String?) {
        // A deeplink without a type scrolls to the FIRST block type.
        val destination = FeedScrollDestination(
            blockType = deeplink.type ?: DeeplinkType.FIRST,
            blockId = deeplink.blockId,
            blockSubtype = deeplink.blockSubtype,
        )
        Logger.forTag("feed_debug_deeplink").log("FeedDeeplinkNavigator.doFinalNavigation: $destination")
        feedDeeplinkProvider.newDestination(destination)
        // The referrer goes under key ar only when it is present; otherwise the event carries an
        // empty map.
        analyticsTracker.trackMap(
            "feed_opened_by_deeplink",
            buildMap { referrer?.let { put("ar", it) } },
        )
    }

}
