package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class ChatbotDeeplinkHandler(
    private val paywallsStarter: PaywallsStarter,
    private val billingInteractor: SubscriptionManager,
    private val childSelectUtil: ChildSelectUtil,
    private val intercomStarter: IntercomStarter
) : DeeplinkHandler<DeeplinkModel.Deeplink.IntercomMinutes>() {

    override fun handleDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: DeeplinkModel.Deeplink.IntercomMinutes,
        referrer: String?
    ) {
        val billingInfo = billingInteractor.getFilteredBillingInformation()
        // Users with an unlimited minutes subscription get nothing here. Others see the paywall,
        // and the chat opens from its callback.
        if (!billingInfo.isUnlimMinutesSubscription()) {
            paywallsStarter.startPaywall(PaywallTrigger.MinutesSource, ReferrerInfo("chatbot"), topActivity) {
                intercomStarter.openIntercomChat(emptyMap(), "intercom_minutes")
            }
        }
    }

    override fun selectChild(deeplink: DeeplinkModel.Deeplink.IntercomMinutes): Child? {
        // Without a selected child, the first child found is used, since the predicate accepts
        // every child; this gives null only with no children.
        return childSelectUtil.selectedChild() ?: childSelectUtil.findChild { true }
    }

    private companion object

}
