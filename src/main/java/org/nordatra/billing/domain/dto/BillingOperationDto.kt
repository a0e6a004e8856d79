package org.nordatra.billing.domain.dto

/** How a store item is sold, with the title its data gives it ("purchase", "subscribe"). */
enum class BillingOperationDto(val title: String) {
    Purchase("purchase"),
    Subscribe("subscribe"),
}
