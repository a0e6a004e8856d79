/*
 * Holds one store item's values as an immutable data class, so equality, hashing and copy() are
 * based on all seven properties.
 */
package org.nordatra.billing.domain.dto

data class StoreItemDto(
    val fmkSku: String,
    val billingOperation: BillingOperationDto,
    val productCategory: ProductCategoryDto,
    val period: PeriodDto,
    val flags: Int,
    val paymentCategory: PaymentCategoryDto,
    val consumable: Boolean
)
