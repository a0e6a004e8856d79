/*
 * Sends analytics events for the purchase success screen through AnalyticsTracker. The screen
 * event and both button clicks go through trackSuccessEvent, which builds one parameter map from
 * SuccessPaymentParams, the plan tier, the build's debug flag and the payment method parameters.
 * The free share click sends its own map and is followed by a viral_sharing event.
 */
package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker

class PurchaseSuccessTracker(
    private val tracker: AnalyticsTracker,
    private val purchaseProcessingProvider: PurchaseProcessingProvider,
    private val buildConfigProvider: BuildConfigProvider,
) {
    fun sendUpgradeClicked(successParams: SuccessPaymentParams, type: PlanTier, isFloctorySeen: Boolean? = false) {
        trackSuccessEvent(action = "button_success_payment_upgrade_to_premium_tariff_clicked", successParams, type)
    }

    fun trackScreenSuccess(successParams: SuccessPaymentParams, type: PlanTier) {
        trackSuccessEvent(action = "screen_success_payment", successParams, type)
    }

    fun sendPaymentCloseClicked(successParams: SuccessPaymentParams, type: PlanTier, isFloctorySeen: Boolean? = false) {
        trackSuccessEvent(action = "button_success_payment_close_clicked", successParams, type)
    }

    fun trackShareFree(data: Map<String, String>, type: PlanTier) {
        // Entries from data go in first, so the fixed ref, campaign and screen_type values replace
        // any same-named keys in it.
        val map = buildMap {
            putAll(data)
            put("ref", "payment_sharing")
            put("campaign", "free")
            put("screen_type", type.value)
        }

        val action = "button_success_payment_share_free_clicked"
        tracker.track(action, map, true, false)
        // Every free share click therefore produces two events, the click and then viral_sharing.
        sendViralSharingEvent()
    }

    private fun sendViralSharingEvent() {
        tracker.track(
            "viral_sharing",
            mapOf(
                "type" to "buy_success",
                "ar" to "payment_sharing"
            ),
            true,
            true
        )
    }

    fun trackSuccessEvent(action: String, successParams: SuccessPaymentParams, type: PlanTier) {
        val map = mutableMapOf<String, Any>(
            "ar" to successParams.referrer.toString(),
            "source" to successParams.source,
            "type" to successParams.type.toString(),
            "product" to successParams.product.toString(),
            "debug" to buildConfigProvider.isDebugBuild().toString(),
            "from" to successParams.from.toString(),
            "screen_type" to type.value
        ).also { map ->
            successParams.code?.let {
                // code is added only when non-null, so the key is absent rather than empty.
                map["code"] = it
            }
            val paymentMethodsParams: Map<String, String> = purchaseProcessingProvider.getPaymentMethodsParams()
            // Payment method parameters are written last and overwrite base keys; for example a
            // returned "source" entry replaces successParams.source.
            for ((key, value) in paymentMethodsParams) {
                map[key] = value
            }
        }

        tracker.track(action, map, true, true)
    }

    private companion object
}
