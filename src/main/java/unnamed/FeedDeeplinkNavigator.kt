package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class FeedDeeplinkNavigator(
    private val feedDeeplinkProvider: FeedDeeplinkProvider,
    private val analyticsTracker: AnalyticsTracker2,
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<DeeplinkModel.Deeplink.FeedDeeplink>() {

    override val allowChildFallback: Boolean = true

    /**
     * Returns null only when the id lookup, the current child and a match-anything search all
     * return null.
     */
    override fun extractChild(deeplink: DeeplinkModel.Deeplink.FeedDeeplink): Child? {
        return childSelectUtil.getChildById(deeplink.childId)
            ?: childSelectUtil.getCurrentChild()
            ?: childSelectUtil.findChild { true }
    }

    override fun openDeeplink(topActivity: Activity, child: Child, deeplink: DeeplinkModel.Deeplink.FeedDeeplink, referrer: String?) {
        val destination = FeedScrollDestination(
            target = deeplink.type ?: DeeplinkType.FIRST,
            blockId = deeplink.blockId,
            blockSubtype = deeplink.blockSubtype,
        )
        Logger.forTag("feed_debug_deeplink").log("FeedDeeplinkNavigator.doFinalNavigation: $destination")
        feedDeeplinkProvider.publish(destination)
        analyticsTracker.track(
            "feed_opened_by_deeplink",
            buildMap { referrer?.let { put("ar", it) } },
        )
    }

}
