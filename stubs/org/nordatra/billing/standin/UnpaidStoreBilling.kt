package org.nordatra.billing.standin

// Stand-in: the store's product catalogue (ProductsRepositoryImpl) is not in this build yet. No store
// product is known for the app's own products, so asking for one fails; a product's sku is its
// pattern in the parent's price group.

import unnamed.EventFlowProvider
import unnamed.ProductId
import unnamed.ProductType
import unnamed.ProductsRepository

class UnpaidStoreBilling(private val priceGroups: EventFlowProvider) : ProductsRepository {
    override fun getStoreProductId(productId: ProductId): String =
        throw UnsupportedOperationException("No store products in this build")

    /** The product's sku with the parent's price group number where its pattern holds "#". */
    override fun getProductSku(type: ProductType): String =
        type.sku().replace("#", priceGroups.events.value.group.toString())
}
