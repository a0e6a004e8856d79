package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

internal class PaywallDeeplinkHandler2(
    private val paywallsStarter: PaywallsStarter,
    private val navigatorHolder: NavigatorHolder,
    private val childSelectUtil: ChildSelectUtil,
) : DeeplinkHandler<Deeplink.PaywallSpecial>() {

    override fun resolveChild(deeplink: Deeplink.PaywallSpecial): Child? {
        val selectedChild = childSelectUtil.child

        // With no child selected, the first child accepted by the always-true predicate is used;
        // null still aborts handling.
        return selectedChild ?: childSelectUtil.selectChild { true }
    }

    override fun handleDeeplink(topActivity: Activity, child: Child, deeplink: Deeplink.PaywallSpecial, referrer: String?) {
        // Back stack is cleared before the paywall opens.
        navigatorHolder.navigator?.popToRoot()
        when {
            // Phone children get the subscription paywall with ReferrerInfo; others get watch
            // onboarding with the raw string; both default to "deep_link".
            child.isAndroid || child.isIOS -> paywallsStarter.start(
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
