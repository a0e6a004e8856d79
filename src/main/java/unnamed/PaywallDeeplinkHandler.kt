package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.app.Activity
import org.nordatra.family.parent.Child

internal class PaywallDeeplinkHandler(
    private val paywallsStarter: PaywallsStarter,
    private val billingInteractor: BillingInteractor,
    private val childSelectUtil: ChildSelectUtil,
    private val intercomStarter: IntercomStarter
) : DeeplinkHandler<IntercomSubscription>() {
    override fun extractChild(deeplink: IntercomSubscription): Child? {
        // Falls back to any child when none is selected; null only when none is found.
        return childSelectUtil.getSelectedChild() ?: childSelectUtil.findChild { true }
    }

    override fun openDeeplink(
        topActivity: Activity,
        child: Child,
        deeplink: IntercomSubscription,
        referrer: String?
    ) {
        // Users with paid access get nothing from this deeplink; others see the paywall, whose
        // lambda opens the chat.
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
