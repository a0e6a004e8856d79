/*
 * Handles paywall deep links by picking a child, then opening the subscription paywall on the top
 * activity.
 */
package org.nordatra.app.newarch.deeplink.navigators.child.specific

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.PaywallStarter

class PaywallDeeplinkNavigator(
    private val paywallStarter: PaywallStarter
) : ChildDeeplinkNavigator<Deeplink.Child.Paywall>() {

    /**
     * Fallback order: the deeplink's child id, then the current child, then any approved child.
     */
    override fun selectChild(deeplink: Deeplink.Child.Paywall): Child? {
        return getChildById(deeplink.childId)
            ?: getCurrentChild()
            ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.Paywall, referrer: String?) {
        // The source label is fixed, and the child and referrer are not passed on.
        paywallStarter.showSubscriptionPaywall(topActivity, "deep_link")
    }
}
