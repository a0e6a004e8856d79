/*
 * Pairs a product's store details with its web-pay purchase DTO.
 */
package org.nordatra.billing.data.webpay

import unnamed.WebPayPurchaseDto
import org.nordatra.billing.domain.external.AppSkuDetails

data class SkuDetailsWrapper(
    val details: AppSkuDetails,
    val dtoPay: WebPayPurchaseDto
)
