/*
 * Handles the intercom subscription deeplink for a child. selectChild picks the current child or
 * else any approved one, and doFinalNavigation acts on the top activity.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink.Child.IntercomSubscription
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.starter.PaywallsStarter

internal class PaywallDeeplinkHandler(
    private val paywallsStarter: PaywallsStarter,
    private val billingInteractor: BillingInteractor,
    private val intercomStarter: IntercomStarter
) : ChildDeeplinkNavigator<IntercomSubscription>() {
    override fun selectChild(deeplink: IntercomSubscription): Child? {
        return getCurrentChild() ?: anyApprovedChild { true }
    }

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: IntercomSubscription,
        referrer: String?
    ) {
        // Only users without paid access are sent to the paywall; for paying users nothing happens
        // here. The trailing lambda given to openPaywall opens the intercom chat with empty
        // parameters.
        if (billingInteractor.isPaidAccess().not()) {
            paywallsStarter.openPaywall(
                IntercomSubscriptionMode,
                ReferrerInfo("chatbot"),
                topActivity
            ) {
                intercomStarter.openIntercomChat(emptyMap(), "intercom_subscription", emptyArray())
            }
        }
    }
}
