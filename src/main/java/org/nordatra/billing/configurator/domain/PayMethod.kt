package org.nordatra.billing.configurator.domain

/**
 * A way to pay that the payment-method chooser offers; [groupProduct] and [methodName] name it in
 * the analytics.
 */
sealed class PayMethod {
    abstract val groupProduct: String
    abstract val methodName: String?
}
