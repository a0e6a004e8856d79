/*
 * Routes the intercom-minutes child deeplink. If the current billing information shows no
 * unlimited-minutes subscription, a paywall opens, and its callback starts an Intercom chat;
 * otherwise nothing happens. The target child is the current one, or else an approved child.
 */
package unnamed

import android.app.Activity
import org.nordatra.app.newarch.deeplink.navigators.child.ChildDeeplinkNavigator
import org.nordatra.deeplink.Deeplink
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.starter.PaywallsStarter

class ChatbotDeeplinkHandler(
    private val paywallsStarter: PaywallsStarter,
    private val billingInteractor: SubscriptionManager,
    private val intercomStarter: IntercomStarter
) : ChildDeeplinkNavigator<Deeplink.Child.IntercomMinutes>() {

    override fun doFinalNavigation(
        topActivity: Activity,
        child: Child,
        deeplink: Deeplink.Child.IntercomMinutes,
        referrer: String?
    ) {
        val billingInfo = billingInteractor.getFilteredBillingInformation()
        // Subscribers with unlimited minutes get neither a paywall nor a chat from this link.
        if (!billingInfo.isUnlimMinutesSubscription()) {
            paywallsStarter.openPaywall(MinutesSource, ReferrerInfo("chatbot"), topActivity) {
                intercomStarter.openIntercomChat(emptyMap(), "intercom_minutes")
            }
        }
    }

    override fun selectChild(deeplink: Deeplink.Child.IntercomMinutes): Child? {
        return getCurrentChild() ?: anyApprovedChild { true }
    }

    private companion object

}
