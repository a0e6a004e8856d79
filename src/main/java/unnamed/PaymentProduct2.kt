/*
 * Adapts a web-pay purchase DTO to the PaymentProduct interface. Factory.create derives the
 * currency, the formatted price strings, the converted sku and the product type, then stores them.
 * The overrides below expose those values, several of them under a different name than the field
 * they read.
 */
package unnamed

import java.util.Currency
import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.billingInformation.BillingInformationProductType

internal class PaymentProduct2(
    val dtoPay: WebPayPurchaseDto,
    override val currency: Currency,
    private val sku: String,
    private val fmkSku: String,
    override val price: String,
    private val introductoryPrice: String,
    private val priceCurrencyCode: String,
    private val priceAmount: Double,
    private val introductoryPriceAmount: Double,
    override val type: PaymentProduct.ProductType,
    private val market: String = "razor_pay",
    override val title: String = "",
) : PaymentProduct {
    /**
     * The getters map as follows: amount returns the original price, description the currency
     * code, productId the introductory price string, priceValue the current price, storeId the DTO
     * sku, and label the converted sku.
     */
    override val amount: Double
        get() = priceAmount
    override val description: String
        get() = priceCurrencyCode
    override val productId: String
        get() = introductoryPrice
    override val priceValue: Double
        get() = introductoryPriceAmount
    override val storeId: String
        get() = sku
    override val label: String
        get() = fmkSku

    companion object Factory {
        fun create(payPurchase: WebPayPurchaseDto, skuConverter: SkuConverter, sku: String): PaymentProduct2 {

            // Currency.getInstance throws for a code it does not recognize, so any failure here
            // falls back to USD.
            val pCurrency = try {
                Currency.getInstance(payPurchase.currency)
            } catch (e: Exception) {
                Currency.getInstance("USD")
            }

            // If the symbol comes back as the plain code RUB, it is swapped for the ruble sign.
            val currencySymbol = if (pCurrency.symbol == "RUB") "₽" else pCurrency.symbol

            return PaymentProduct2(
                dtoPay = payPurchase,
                currency = pCurrency,
                sku = payPurchase.sku,
                fmkSku = skuConverter.convertStoreSkuToFmkSku(sku),
                price = "${payPurchase.originalPrice} $currencySymbol",
                introductoryPrice = "${payPurchase.price} $currencySymbol",
                priceCurrencyCode = payPurchase.currency,
                priceAmount = payPurchase.originalPrice,
                introductoryPriceAmount = payPurchase.price,
                type = when (payPurchase.productType) {
                    BillingInformationProductType.SUBSCRIPTION,
                    BillingInformationProductType.SUBSCRIPTION_MINUTES -> PaymentProduct.ProductType.SUBSCRIPTION

                    BillingInformationProductType.PURCHASE,
                    BillingInformationProductType.PURCHASE_MINUTES -> PaymentProduct.ProductType.CONSUMABLE

                    // The when covers every product type with no else branch, so UNKNOWN maps to
                    // NON_CONSUMABLE.
                    BillingInformationProductType.UNKNOWN -> PaymentProduct.ProductType.NON_CONSUMABLE
                }
            )
        }
    }
}
