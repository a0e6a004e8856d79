/*
 * Wraps a SkuProductInfo as a PaymentProduct. The secondary constructor builds display prices and
 * maps numeric product types, and the overrides expose private constructor fields under
 * PaymentProduct names.
 */
package unnamed

import java.util.Currency

class PurchaseProduct(
    val dtoPay: SkuProductInfo,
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
    override val title: String = ""
) : PaymentProduct {

    /**
     * Prices are built as "value symbol". The price comes from originalPrice and the introductory
     * price from price, so originalPrice 499.0 with symbol "$" gives "499.0 $".
     */
    constructor(
        payPurchase: SkuProductInfo,
        sku: String,
        currency: Currency,
        symbol: String
    ) : this(
        payPurchase,
        currency,
        payPurchase.sku,
        sku,
        "${payPurchase.originalPrice} $symbol",
        "${payPurchase.price} $symbol",
        payPurchase.currency,
        payPurchase.originalPrice,
        payPurchase.price,
        when (payPurchase.productType) {
            // Codes 1 and 3 give SUBSCRIPTION, 2 and 4 give CONSUMABLE, and any other code, such
            // as 0 or 5, gives NON_CONSUMABLE.
            1,
            3 -> PaymentProduct.ProductType.SUBSCRIPTION

            2,
            4 -> PaymentProduct.ProductType.CONSUMABLE

            else -> PaymentProduct.ProductType.NON_CONSUMABLE
        }
    )

    /**
     * Returns the sku argument of the secondary constructor, while storeId returns
     * payPurchase.sku.
     */
    override val label: String
        get() = fmkSku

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
}
