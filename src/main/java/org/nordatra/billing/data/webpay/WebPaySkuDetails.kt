/*
 * Turns one web-payment product record into the store-independent SKU description that billing
 * code works with. The companion's create picks a currency, formats a display price, converts the
 * store SKU to the app-side SKU through the converter, and maps the product type onto consumable,
 * non-consumable or subscription. copy rebuilds the object with every field kept except the title.
 */
package org.nordatra.billing.data.webpay

import java.util.Currency

import org.nordatra.billing.data.external.SkuConverter
import unnamed.WebPayPurchaseDto
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType
import org.nordatra.billing.domain.external.AppSkuDetails

/**
 * ISO 4217 code used by create whenever the record's own currency code cannot be resolved.
 */
const val DEFAULT_CURRENCY_CODE = "USD"

class WebPaySkuDetails(
    override val currency: Currency,
    override val sku: String,
    override val fmkSku: String,
    override val price: String,
    override val introductoryPrice: String,
    override val priceCurrencyCode: String,
    override val priceAmount: Double,
    override val type: AppSkuDetails.Type,
    override val market: String = "razor_pay",
    override val title: String = ""
) : AppSkuDetails {

    /**
     * Only title changes; market is passed through too, so a market other than the default
     * survives the copy.
     */
    override fun copy(title: String): AppSkuDetails {
        return WebPaySkuDetails(
            currency = currency,
            sku = sku,
            fmkSku = fmkSku,
            price = price,
            introductoryPrice = introductoryPrice,
            priceCurrencyCode = priceCurrencyCode,
            priceAmount = priceAmount,
            type = type,
            market = market,
            title = title
        )
    }

    companion object {
        fun create(
            payPurchase: WebPayPurchaseDto,
            skuConverter: SkuConverter,
            sku: String
        ): WebPaySkuDetails {
            // Falls back to the default currency when the code is not recognised
            val currency = try {
                // Currency.getInstance throws IllegalArgumentException for an unknown code and
                // NullPointerException for null, and the catch below turns both into the default
                // currency.
                Currency.getInstance(payPurchase.currency)
            } catch (e: Exception) {
                Currency.getInstance(DEFAULT_CURRENCY_CODE)
            }
            return WebPaySkuDetails(
                currency = currency,
                sku = payPurchase.sku,
                fmkSku = skuConverter.convertStoreSkuToFmkSku(sku),
                price = "${payPurchase.originalPrice} ${currency.symbol}",
                introductoryPrice = payPurchase.currency,
                priceCurrencyCode = payPurchase.currency,
                priceAmount = payPurchase.originalPrice,
                type = when (payPurchase.productType) {
                    // This when has no else branch, so it must name every product type, and a new
                    // type will not compile until it is mapped here.
                    BillingInformationProductType.UNKNOWN -> AppSkuDetails.Type.NonConsumable
                    BillingInformationProductType.PURCHASE,
                    BillingInformationProductType.PURCHASE_MINUTES -> AppSkuDetails.Type.Consumable
                    BillingInformationProductType.SUBSCRIPTION,
                    BillingInformationProductType.SUBSCRIPTION_MINUTES -> AppSkuDetails.Type.Subscription
                },
            )
        }
    }
}
