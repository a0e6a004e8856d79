package org.nordatra.billing.domain.dto

/** A store item's payment category, by the identifier its data gives it. */
data class PaymentCategoryDto(val identifier: String) {
    companion object {
        fun get(identifier: String) = PaymentCategoryDto(identifier)
    }
}
