/*
 * Turns a decoded PurchaseResult into a WebPayPurchaseDto, paired with the sku it was filed under.
 * The numeric period, billing type and product type ids become domain values. The product id,
 * price group and price fields are copied unchanged.
 */
package org.nordatra.billing.data.webpay.dto

import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.billing.domain.billingInformation.BillingInformationPeriod
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType

import unnamed.WebPayPurchaseDto

internal fun PurchaseResult.toBillingInformation(sku: String): WebPayPurchaseDto {
    return mapToBillingInformation(this, sku)
}

/**
 * Product type ids go through PaymentProductType, so an unrecognised id such as 7 becomes
 * BillingInformationProductType.UNKNOWN instead of failing.
 */
private fun toProductType(paymentProductTypeId: Int): BillingInformationProductType {
    // The when lists every constant, so a new PaymentProductType entry will not compile until it
    // gets a branch here.
    return when (PaymentProductType.fromValue(paymentProductTypeId)) {
        PaymentProductType.SUBSCRIPTION -> BillingInformationProductType.SUBSCRIPTION
        PaymentProductType.SUBSCRIPTION_MINUTES -> BillingInformationProductType.SUBSCRIPTION_MINUTES
        PaymentProductType.PURCHASE -> BillingInformationProductType.PURCHASE
        PaymentProductType.PURCHASE_MINUTES -> BillingInformationProductType.PURCHASE_MINUTES
        PaymentProductType.UNKNOWN -> BillingInformationProductType.UNKNOWN
    }
}

private fun mapToBillingInformation(
    result: PurchaseResult,
    sku: String,
): WebPayPurchaseDto {
    return WebPayPurchaseDto(
        sku = sku,
        productId = result.productId,
        period = BillingInformationPeriod.fromDays(result.period) {},
        priceGroup = result.priceGroup,
        originalPrice = result.originalPrice,
        price = result.price,
        oldPrice = result.oldPrice,
        currency = result.currency,
        billingType = BillingInformationBillingType.fromKey(result.billingTypeId) {},
        productType = toProductType(result.productTypeId),
    )
}
