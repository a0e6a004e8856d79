/*
 * Names the numeric product type ids; fromValue returns the matching constant, so 3 gives
 * SUBSCRIPTION_MINUTES and an unlisted id such as 9 gives UNKNOWN.
 */
package org.nordatra.billing.data.webpay.dto

enum class PaymentProductType(val value: Int) {
    SUBSCRIPTION(1),
    SUBSCRIPTION_MINUTES(3),
    PURCHASE(2),
    PURCHASE_MINUTES(4),
    UNKNOWN(0);

    companion object {
        fun fromValue(value: Int): PaymentProductType {
            return values().firstOrNull { it.value == value } ?: UNKNOWN
        }
    }
}
