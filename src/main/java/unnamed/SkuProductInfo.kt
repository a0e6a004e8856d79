/*
 * Serializable record of a SKU's product id, prices, price group, currency and product type. The
 * secondary constructor copies these from a purchases Detail and takes productType from
 * billingTypeId.
 */
package unnamed

import java.io.Serializable

class SkuProductInfo(
    val sku: String,
    val productId: Long,
    val price: Double,
    val originalPrice: Double,
    val priceGroup: Int,
    val currency: String,
    val productType: Int
) : Serializable {
    constructor(sku: String, detail: PurchasesResponseDto2.Detail) : this(
        sku = sku,
        productId = detail.productId,
        currency = detail.currency,
        priceGroup = detail.priceGroup,
        price = detail.price,
        originalPrice = detail.originalPrice,
        productType = detail.billingTypeId
    )
}
