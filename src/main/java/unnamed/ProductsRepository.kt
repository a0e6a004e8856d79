package unnamed

/** The store's products for the app's own ones (ProductsRepositoryImpl). */
interface ProductsRepository {
    /** The store's product id (sku) that sells the given product. */
    fun getStoreProductId(productId: ProductId): String

    /** The store's product id (sku) of the product in the parent's price group. */
    fun getProductSku(type: ProductType): String

    /** The store's products of the given types that it sells; a type it does not answer for is left out. */
    suspend fun getProductsByTypes(vararg types: ProductType): Map<ProductType, Product>
}

/**
 * The store's details of the catalogue's [types] in the parent's price group, by product; a product the
 * store does not know is left out (the paywall view models' `productsRepository.getProducts`).
 */
suspend fun org.nordatra.paywalls.common.PaywallsSkuDetailsProvider.getProducts(
    repository: ProductsRepository,
    types: List<ProductType>,
): Map<ProductType, org.nordatra.billing.domain.external.AppSkuDetails> {
    val skus = types.associateWith(repository::getProductSku)
    val details = getSkuDetails(skus.values.toList()).associateBy { it.sku }
    return skus.mapNotNull { (type, sku) -> details[sku]?.let { type to it } }.toMap()
}
