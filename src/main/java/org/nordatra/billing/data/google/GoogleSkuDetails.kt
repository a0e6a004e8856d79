/*
 * Adapts a Play Billing SkuDetails to AppSkuDetails by copying its fields into properties during
 * construction. The first init block resolves the currency from the currency code, falling back to
 * text in the formatted price and finally to USD. It runs before the second block, which fills the
 * remaining fields and turns null strings into empty ones.
 */
package org.nordatra.billing.data.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.external.AppSkuDetails
import java.util.Currency

internal class GoogleSkuDetails(
    skuConverter: SkuConverter,
    skuDetails: SkuDetails
) : AppSkuDetails {

    override var currency: Currency

    init {
        // getInstance throws for a code it does not recognise, which sends control to the
        // text-based guess.
        currency = try {
            Currency.getInstance(skuDetails.priceCurrencyCode)
        } catch (ex: Exception) {
            // Unknown currency code: guess the currency from the formatted price
            try {
                // Lowercasing lets the rub check match any letter case.
                val priceUpperCaseString = skuDetails.price.lowercase()

                if (priceUpperCaseString.contains("грн.") ||
                    priceUpperCaseString.contains("грл.") ||
                    priceUpperCaseString.contains("грв.")
                ) {
                    Currency.getInstance("UAH")
                } else if (priceUpperCaseString.contains("₽") ||
                    priceUpperCaseString.contains("rub")
                ) {
                    Currency.getInstance("RUB")
                } else {
                    Currency.getInstance("USD")
                }
            } catch (ex: Exception) {
                Currency.getInstance("USD")
            }
        }
    }

    private val skuDetailsString: String

    override val sku: String

    override val fmkSku: String

    override val title: String

    override val price: String

    override val introductoryPrice: String

    override val priceCurrencyCode: String

    override val priceAmount: Double

    override val type: AppSkuDetails.Type


    init {
        skuDetailsString = skuDetails.originalJson
        sku = skuDetails.sku
        fmkSku = skuConverter.convertStoreSkuToFmkSku(sku)
        title = skuDetails.title ?: ""
        price = skuDetails.price ?: ""

        introductoryPrice = skuDetails.introductoryPrice ?: ""

        priceCurrencyCode = skuDetails.priceCurrencyCode ?: ""
        // Micros to units, e.g. 1990000 micros gives 1.99.
        priceAmount = skuDetails.priceAmountMicros / 1E6
        // Any type other than SUBS maps to Consumable.
        type = if (BillingClient.SkuType.SUBS == skuDetails.type) {
            AppSkuDetails.Type.Subscription
        } else {
            AppSkuDetails.Type.Consumable
        }
    }

    override val market = "play_google"

    /**
     * Parses the stored JSON on every access, so each read builds a new SkuDetails.
     */
    val skuDetails: SkuDetails
        get() = SkuDetails(skuDetailsString)

    override fun copy(title: String): AppSkuDetails {
        return this
    }
}
