/*
 * Declares callbacks for reporting paywall interactions: toggles of premium, block, checkbox and
 * option states, each with a referrer string, plus paywall display and premium state with a
 * dismissal reason.
 */
package unnamed

interface PaywallAnalyticsTracker {
    fun trackPremiumToggle(
        isPremium: Boolean,
        referrer: String,
    )

    fun trackPaywallShown(
        productAnalyticsType: BillingPeriod,
        paywallContext: PaywallContext,
        containerContext: ContainerContext,
    )

    fun trackBlockToggle(
        isBlockChecked: Boolean,
        referrer: String,
    )

    fun trackCheckboxToggle(
        isChecked: Boolean,
        referrer: String,
    )

    fun trackPremiumReason(
        isPremium: Boolean,
        referrer: String,
        reason: DismissSource,
    )

    fun trackOptionToggle(
        isChecked: Boolean,
        referrer: String,
    )
}
