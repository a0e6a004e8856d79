/*
 * Builds and sends analytics events for the failed-payment screen, its reason-explanation step and
 * the pay-on-website path, and maps the current parent's price group to labels. Each track method
 * passes the caller's default params through one of two createAnalyticsParams overloads. Both add
 * the user id; the reason-taking one also adds the reason's analytics value and the payment-method
 * params from ChooserStoreAnalyticFacade. The price-group helpers read priceGroup from
 * userManager.user on every call, so their results follow the currently signed-in user.
 */
package org.nordatra.app.failedScreenPayment

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.app.failedScreenPayment.payOnSite.PaymentFailReason
import org.nordatra.auth.ParentUser
import org.nordatra.auth.UserManager
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade

/**
 * Sends the failed-payment screen events. Every event also goes to AppsFlyer and Facebook.
 */
class AnalyticsFailedScreenFacade(
    private val tracker: AnalyticsTracker,
    private val userManager: UserManager,
    private val chooserStoreAnalyticFacade: ChooserStoreAnalyticFacade
) {

    /**
     * Uses the overload without a reason, so no payment-method params are attached to this event.
     */
    fun trackPurchaseFailedScreenShown(defaultParams: Map<String, String>) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "purchase_flow_failed_screen_shown",
                additionalData = createAnalyticsParams(defaultParams),
            ),
            listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER, AnalyticsSystem.FACEBOOK)
        )
    }

    /**
     * Events that carry a reason also include the answer value and the payment-method params.
     */
    fun trackFailReasonExplanationShown(defaultParams: Map<String, String>, answer: PaymentFailReason) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "purchase_flow_explain_screen_shown",
                additionalData = createAnalyticsParams(defaultParams, answer),
            ),
            listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER, AnalyticsSystem.FACEBOOK)
        )
    }

    fun trackPayOnSiteClicked(defaultParams: Map<String, String>, answer: PaymentFailReason) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "purchase_flow_explain_screen_clicked",
                additionalData = createAnalyticsParams(defaultParams, answer),
            ),
            listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER, AnalyticsSystem.FACEBOOK)
        )
    }

    /**
     * The pay-on-website events fired from the failed screen use the reason-free overload, unlike
     * trackPayOnSiteClicked.
     */
    fun trackPayOnSiteOnFailed(defaultParams: Map<String, String>) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "purchase_flow_failed_screen_pay_on_website_clicked",
                additionalData = createAnalyticsParams(defaultParams),
            ),
            listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER, AnalyticsSystem.FACEBOOK)
        )
    }

    fun trackPayOnSiteClosed(defaultParams: Map<String, String>) {
        tracker.track(
            AnalyticsEvent.Map(
                action = "purchase_flow_failed_screen_pay_on_website_closed",
                additionalData = createAnalyticsParams(defaultParams),
            ),
            listOf(AnalyticsSystem.FMK_ANALYTICS, AnalyticsSystem.APPSFLYER, AnalyticsSystem.FACEBOOK)
        )
    }

    /**
     * Map plus keeps the right-hand value on a key clash: userId overrides any userId in
     * defaultParams, and payment-method params override both earlier maps. With no signed-in user,
     * userId is an empty string.
     */
    private fun createAnalyticsParams(
        defaultParams: Map<String, String>,
        answer: PaymentFailReason
    ) = defaultParams +
            mapOf(
                "userId" to (userManager.user?.id ?: ""),
                "answer" to getAnalyticsValue(answer),
            ) + chooserStoreAnalyticFacade.getPaymentMethodsParams()

    /**
     * Adds only userId, so events built here carry no answer or payment-method keys.
     */
    private fun createAnalyticsParams(defaultParams: Map<String, String>) = defaultParams +
            mapOf(
                "userId" to (userManager.user?.id ?: ""),
        )

    private fun getAnalyticsValue(answer: PaymentFailReason): String {
        // The when has no else branch, so a new PaymentFailReason case will not compile until it
        // gets a value here.
        return when (answer) {
            PaymentFailReason.Unable -> "failed"
            PaymentFailReason.AfraidToLinkCard -> "afraid_to_connect_card"
            PaymentFailReason.TooExpensive -> "too_expensive"
        }
    }

    fun getCurrentPriceGroup(): String {
        // Checks run in order and the first match wins. A user who isn't a ParentUser, has a null
        // priceGroup, or has a value outside group_1 to group_19 falls back to group_4.
        return when {
            is1Group() -> "group_1"
            is2Group() -> "group_2"
            is3Group() -> "group_3"
            is4Group() -> "group_4"
            is5Group() -> "group_5"
            is6Group() -> "group_6"
            is7Group() -> "group_7"
            is8Group() -> "group_8"
            is9Group() -> "group_9"
            is10Group() -> "group_10"
            is11Group() -> "group_11"
            is12Group() -> "group_12"
            is13Group() -> "group_13"
            is14Group() -> "group_14"
            is15Group() -> "group_15"
            is16Group() -> "group_16"
            is17Group() -> "group_17"
            is18Group() -> "group_18"
            is19Group() -> "group_19"
            else -> "group_4"
        }
    }

    /**
     * The match ignores case, so a priceGroup of GROUP_1 matches. The nullable String equals
     * extension returns false rather than null when there is no ParentUser or no group.
     */
    private fun is1Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_1", true)

    private fun is2Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_2", true)

    private fun is3Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_3", true)

    private fun is4Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_4", true)

    private fun is5Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_5", true)

    private fun is6Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_6", true)

    private fun is7Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_7", true)

    private fun is8Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_8", true)

    private fun is9Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_9", true)

    private fun is10Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_10", true)

    private fun is11Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_11", true)

    private fun is12Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_12", true)

    private fun is13Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_13", true)

    private fun is14Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_14", true)

    private fun is15Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_15", true)

    private fun is16Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_16", true)

    private fun is17Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_17", true)

    private fun is18Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_18", true)

    private fun is19Group() = (userManager.user as? ParentUser)?.priceGroup.equals("group_19", true)

    /**
     * Only groups 1 to 4 get their own labels; groups 5 to 19, non-parent users and unset groups
     * all get five. For example, a user with no group gets group_4 from getCurrentPriceGroup but
     * five here, not group_4's low.
     */
    fun priceGroup (): String {
        return if(is1Group()){
            "h"
        } else if (is2Group()){
            "bf"
        } else if (is3Group()){
            "mid"
        } else if (is4Group()){
            "low"
        } else{
            "five"
        }
    }

    /**
     * Returns the three reasons in a fixed order; each one is mapped to an analytics value by
     * getAnalyticsValue.
     */
    fun reasons(): List<PaymentFailReason> {
        return listOf(
            PaymentFailReason.Unable,
            PaymentFailReason.AfraidToLinkCard,
            PaymentFailReason.TooExpensive
        )
    }
}
