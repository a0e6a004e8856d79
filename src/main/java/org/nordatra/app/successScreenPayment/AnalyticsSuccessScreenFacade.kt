/*
 * Sends analytics events for the payment success screen. Each event gets payment-method
 * parameters, taken from the saved-pay-method experiment when it is active and from the chooser
 * store facade otherwise.
 */
package org.nordatra.app.successScreenPayment

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.billing.configurator.AddSavedPayMethodExperiment
import org.nordatra.billing.configurator.domain.ChooserStoreAnalyticFacade

class AnalyticsSuccessScreenFacade(
    private val tracker: AnalyticsTracker,
    private val chooserStoreAnalyticFacade: ChooserStoreAnalyticFacade,
    private val addSavedPayMethodExperiment: AddSavedPayMethodExperiment
) {

    fun trackEvent(
        action: String,
        referrer: String?,
        source: String?,
        type: String?,
        product: String?,
        from: String?
    ) {
        // Every value is converted to a string, so a null argument is sent as the text "null"
        // rather than left out, and debug is always "false".
        val eventParameters = mutableMapOf<String, Any?>(
            "ar" to referrer.toString(),
            "source" to source.toString(),
            "type" to type.toString(),
            "product" to product.toString(),
            "debug" to false.toString(),
            "from" to from.toString()
        )
        // The payment-method parameters are merged after the base keys, so any key with the same
        // name replaces the base value.
        if(addSavedPayMethodExperiment.isExperimentActive()) {
            eventParameters.putAll(addSavedPayMethodExperiment.getPaymentMethodsParams())
        } else {
            eventParameters.putAll(chooserStoreAnalyticFacade.getPaymentMethodsParams())
        }
        tracker.track(AnalyticsEvent.Map(action, eventParameters, true, true))
    }

    fun trackSuccessShared() {
        // This uses the same experiment switch as trackEvent, but the event carries only the
        // payment-method parameters and none of the base keys.
        tracker.track(
            AnalyticsEvent.Map(
                "screen_success_payment_link_shared",
                if(addSavedPayMethodExperiment.isExperimentActive())
                    addSavedPayMethodExperiment.getPaymentMethodsParams()
                else
                    chooserStoreAnalyticFacade.getPaymentMethodsParams()
            ,true
            ,true)
        )
    }
}
