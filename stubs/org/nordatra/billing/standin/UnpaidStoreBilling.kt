package org.nordatra.billing.standin

// Stand-in: the store's product catalogue (ProductsRepositoryImpl) is not in this build yet. No store
// product is known for the app's own products, so asking for one fails.

import unnamed.ProductId
import unnamed.ProductsRepository

class UnpaidStoreBilling : ProductsRepository {
    override fun getStoreProductId(productId: ProductId): String =
        throw UnsupportedOperationException("No store products in this build")
}
