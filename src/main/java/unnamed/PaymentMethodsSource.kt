package unnamed

import kotlinx.coroutines.flow.StateFlow

interface PaymentMethodsSource {
    fun observeSaveEnabled(): StateFlow<Boolean>
    /**
     * all defaults to false; the result is a flat string-to-string parameter map.
     */
    fun getPaymentMethodsParams(
        all: Boolean = false
    ): Map<String, String>
}

/** The paywalls' name for the purchase flow's processing state and payment parameters. */
typealias PurchaseProcessingProvider = PaymentMethodsSource
