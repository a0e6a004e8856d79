package unnamed

import kotlinx.coroutines.rx2.await

/**
 * A sku's products as each of the store's available payment methods sells it, asked of the store each time
 * (ProductsRepositoryImpl, which caches them per price group, is not built yet).
 */
class StoreProductsLifecycle(private val storeRepository: StoreRepository) : ProductsLifecycle {
    override suspend fun getSkuDetails(sku: String): Map<PaymentOption, PaymentProduct?>? =
        storeRepository.getAvailableMethods().associateWith { method ->
            storeRepository.getProducts(listOf(sku), method).await().firstOrNull { it.storeId == sku }
        }
}
