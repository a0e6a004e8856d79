/*
 * Converts the raw string fields of a store item into domain enums. Payment category and period
 * use the DTOs' own get lookups. Product category and billing operation fall back to defaults.
 */
package org.nordatra.billing.data

import org.nordatra.billing.domain.dto.BillingOperationDto
import org.nordatra.billing.domain.dto.PaymentCategoryDto
import org.nordatra.billing.domain.dto.PeriodDto
import org.nordatra.billing.domain.dto.ProductCategoryDto

internal fun String.toPaymentCategory() = PaymentCategoryDto.get(this)

internal fun String.toPeriodDto() = PeriodDto.get(this)

/**
 * Any unmatched value, such as "minute", becomes Pain.
 */
internal fun String.toProductCategoryDto() = when (this) {
    "pain" -> ProductCategoryDto.Pain
    "minutes" -> ProductCategoryDto.Minutes
    "subscription" -> ProductCategoryDto.Subscription
    else -> ProductCategoryDto.Pain
}

/**
 * Any value other than "subscribe" becomes Purchase.
 */
internal fun String.toBillingOperationDto() = when (this) {
    "purchase" -> BillingOperationDto.Purchase
    "subscribe" -> BillingOperationDto.Subscribe
    else -> BillingOperationDto.Purchase
}
