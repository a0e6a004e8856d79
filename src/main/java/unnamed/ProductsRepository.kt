package unnamed

/** The store's products for the app's own ones (ProductsRepositoryImpl). */
interface ProductsRepository {
    /** The store's product id (sku) that sells the given product. */
    fun getStoreProductId(productId: ProductId): String

    /** The store's product id (sku) of the product in the parent's price group. */
    fun getProductSku(type: ProductType): String

    /** The store's products of the given types that it sells; a type it does not answer for is left out. */
    suspend fun getProductsByTypes(vararg types: ProductType): Map<ProductType, Product>

    suspend fun getProducts(types: List<ProductType>): Map<ProductType, Product>

    suspend fun getProduct(type: ProductType): Product?

    /** The price of upgrading the parent's contract to premium (of the given type, else its own period's). */
    suspend fun getUpgradePremiumPrice(productType: ProductType?): ProductItem?
}
