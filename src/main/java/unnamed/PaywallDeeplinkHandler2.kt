/*
 * Handles the special paywall child deeplink. It selects the current child or, failing that, an
 * approved one, then returns navigation to the root and opens a paywall. Android and iOS children
 * get the subscription paywall with a ReferrerInfo. Other children get the watch onboarding
 * paywall with a plain referrer string.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.starter.PaywallsStarter

internal class PaywallDeeplinkHandler2(
    private val paywallsStarter: PaywallsStarter,
    private val navigatorHolder: NavigatorHolder,
) : ChildDeeplinkNavigator<Deeplink.Child.PaywallSpecial>() {

    override fun selectChild(deeplink: Deeplink.Child.PaywallSpecial): Child? {
        val selectedChild = getCurrentChild()

        // The predicate accepts every child, so any approved child qualifies when none is current.
        return selectedChild ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(topActivity: Activity, child: Child, deeplink: Deeplink.Child.PaywallSpecial, referrer: String?) {
        // Nothing is popped when no navigator is attached.
        navigatorHolder.navigator?.popToRoot()
        when {
            child.isAndroid() || child.isIOS() -> paywallsStarter.start(
                PaywallTrigger.Subscription,
                ReferrerInfo(referrer ?: "deep_link"),
                topActivity
            )
            else -> paywallsStarter.start(
                PaywallTrigger.WatchOnboarding,
                referrer ?: "deep_link",
                topActivity
            )
        }

    }
}
