/*
 * Adapts a web-pay product and its purchase DTO to the AppPurchase interface. SKU, fmk SKU and
 * order id are computed at construction, while currency, price and the subscription flag are read
 * lazily from the wrapped details.
 */
package org.nordatra.billing.data.webpay

import org.nordatra.billing.data.external.SkuConverter
import org.nordatra.billing.domain.external.AppPurchase

/* Данные о покупке
    * @param skuDetailsWrapper Обертка с данными продукта
    * @param skuConverter Конвертер из store sku в fmk sku
*/
class WebPayPurchase(
    private val skuDetailsWrapper: SkuDetailsWrapper,
    skuConverter: SkuConverter,
    override var contractId: Int?
) : AppPurchase {

    override val sku: String = skuDetailsWrapper.details.sku
    override val fmkSku: String = skuConverter.convertStoreSkuToFmkSku(sku)
    /**
     * The order id is the DTO's product id turned into text.
     */
    override val orderId: String = skuDetailsWrapper.dtoPay.productId.toString()
    /**
     * Token, raw JSON and signature stay empty, and isPending is always false.
     */
    override val purchaseToken: String = ""
    override val originalJson: String = ""
    override val signature: String = ""
    override val currency: String by lazy { skuDetailsWrapper.details.currency.toString() }
    override val price: String by lazy { skuDetailsWrapper.details.priceAmount.toString() }
    override val isSubscription: Boolean by lazy { skuDetailsWrapper.details.isSubscription }
    override val isPending: Boolean = false
    override val market: String = MARKET

    /**
     * Prints the purchase DTO, not the product details.
     */
    override fun toString(): String {
        return skuDetailsWrapper.dtoPay.toString()
    }

    companion object {
        private const val MARKET = "razor_pay"
    }
}
