package unnamed

import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.paywalls.common.PaywallsSkuDetailsProvider

/**
 * The paywalls' prices: each product's store price in the parent's price group. Written from its
 * caller (UpgradeToYearViewModel); a product the store does not know is left out.
 */
class PaywallProductsRepository(
    private val productsRepository: ProductsRepository,
    private val skuDetailsProvider: PaywallsSkuDetailsProvider,
) {
    suspend fun getProducts(products: List<ProductType>): Map<ProductType, AppSkuDetails> {
        val skus = products.associateWith { productsRepository.getProductSku(it) }
        val details = skuDetailsProvider.getSkuDetails(skus.values.toList()).associateBy { it.sku }
        return skus.mapNotNull { (product, sku) ->
            details[sku]?.let { product to it }
        }.toMap()
    }

    /** The store's id (sku) of [product] in the parent's price group, which a paywall's opening reports as the plan it sells. */
    fun getPriceLabel(product: ProductType): String = productsRepository.getProductSku(product)
}
