/*
 * Wraps a Play Billing ProductDetails as a PaymentProduct, copying currency, prices and
 * identifiers into immutable fields at construction. The secondary constructor takes subscription
 * prices from the companion helpers and one-time prices from oneTimePurchaseOfferDetails, turning
 * micros into whole units. The getters then expose these fields under the interface's names,
 * several of them mapped to differently named fields.
 */
package unnamed

import com.android.billingclient.api.ProductDetails
import java.util.Currency
import java.util.Locale

class BillingProduct(
    override val currency: Currency,
    private val sku: String,
    private val fmkSku: String,
    override val title: String,
    override val price: String,
    private val priceAmount: Double,
    private val introductoryPriceAmount: Double,
    private val introductoryPrice: String,
    private val priceCurrencyCode: String,
    override val type: PaymentProduct.ProductType,
    private val market: String,
) : PaymentProduct {

    /**
     * Example: priceAmountMicros 1_990_000 gives priceAmount 1.99, and a missing phase gives 0.0
     * and an empty price string. A "RUB" in a formatted price becomes ₽. Type is SUBSCRIPTION or
     * CONSUMABLE, and market is fixed.
     */
    constructor(productDetails: ProductDetails, isSubscription: Boolean) : this(
        currency = try {
            // Currency.getInstance throws on a null or unrecognised code, which sends control into
            // the text-based guess below.
            Currency.getInstance(
                if (isSubscription) getFirstPricingPhase(productDetails)?.priceCurrencyCode
                else productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
            )
        } catch (e: Exception) {
            try {
                // No usable currency code: guess the currency from the formatted price
                val priceString = if (isSubscription) {
                    getFirstPricingPhase(productDetails)?.formattedPrice?.lowercase(Locale.getDefault())
                } else {
                    productDetails.oneTimePurchaseOfferDetails?.formattedPrice?.lowercase(Locale.getDefault())
                }

                when {
                    // Markers are matched against the lowercased formatted price. The UAH group is
                    // tested first, and any price that matches no marker becomes USD.
                    priceString?.contains("грн.") == true ||
                    priceString?.contains("грл.") == true ||
                    priceString?.contains("грв.") == true -> Currency.getInstance("UAH")

                    priceString?.contains("₽") == true ||
                    priceString?.contains("rub") == true -> Currency.getInstance("RUB")

                    else -> Currency.getInstance("USD")
                }
            } catch (ex: Exception) {
                // If the guess itself throws, the currency still ends up as USD.
                Currency.getInstance("USD")
            }
        },
        sku = productDetails.productId,
        fmkSku = productDetails.productId,
        title = productDetails.title,
        price = (if (isSubscription) getFirstPricingPhase(productDetails)?.formattedPrice
        else productDetails.oneTimePurchaseOfferDetails?.formattedPrice)
            ?.let { if (it.contains("RUB")) it.replace("RUB", "₽") else it } ?: "",
        priceAmount = (if (isSubscription) getFirstPricingPhase(productDetails)?.priceAmountMicros
        else productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros)?.div(1_000_000.0) ?: 0.0,
        introductoryPriceAmount = (if (isSubscription) getFirstPricingPhaseWithFallback(productDetails)?.priceAmountMicros
        else productDetails.oneTimePurchaseOfferDetails?.priceAmountMicros)?.div(1_000_000.0) ?: 0.0,
        introductoryPrice = (if (isSubscription) getFirstPricingPhaseWithFallback(productDetails)?.formattedPrice
        else productDetails.oneTimePurchaseOfferDetails?.formattedPrice)
            ?.let { if (it.contains("RUB")) it.replace("RUB", "₽") else it } ?: "",
        priceCurrencyCode = (if (isSubscription) getFirstPricingPhase(productDetails)?.priceCurrencyCode
        else productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode) ?: "",
        type = if (isSubscription) PaymentProduct.ProductType.SUBSCRIPTION else PaymentProduct.ProductType.CONSUMABLE,
        market = "play_google",
    )

    private companion object ProductDetailsHelper {
        // First pricing phase of the first offer whose token is null or empty
        fun getFirstPricingPhase(productDetails: ProductDetails): ProductDetails.PricingPhase? {
            // Returns null when there are no subscription offers, no tokenless offer, or an empty
            // phase list.
            return productDetails.subscriptionOfferDetails?.firstOrNull { it.offerToken.isNullOrEmpty() }
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()
        }

        // Prefers the first offer with a token, otherwise falls back to getFirstPricingPhase
        fun getFirstPricingPhaseWithFallback(productDetails: ProductDetails): ProductDetails.PricingPhase? {

            // Only the introductory fields use this lookup, while a subscription's regular price
            // comes from getFirstPricingPhase.
            productDetails.subscriptionOfferDetails?.firstOrNull { !it.offerToken.isNullOrEmpty() }
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.let {
                return it
            }

            // Runs the same lookup as getFirstPricingPhase, so without a token offer the
            // introductory values equal the regular ones.
            productDetails.subscriptionOfferDetails?.firstOrNull { it.offerToken.isNullOrEmpty() }
                ?.pricingPhases?.pricingPhaseList?.firstOrNull()?.let {
                return it
            }
            return null
        }
    }

    override val amount: Double
        get() = priceAmount

    /**
     * description exposes the currency code, which is an empty string when no code was found.
     */
    override val description: String
        get() = priceCurrencyCode

    /**
     * productId exposes the introductory formatted price text.
     */
    override val productId: String
        get() = introductoryPrice

    /**
     * Equals amount for one-time products and for subscriptions without a token offer.
     */
    override val priceValue: Double
        get() = introductoryPriceAmount

    /**
     * When built from ProductDetails, storeId and label both return productDetails.productId.
     */
    override val storeId: String
        get() = sku

    override val label: String
        get() = fmkSku

}
