package org.nordatra.billing.standin

// Stand-in: the store's product catalogue (ProductsRepositoryImpl) and the price group
// (PriceGroupProvider) are not in this build yet. No store product is known for the app's own
// products, so asking for one fails; the price group is the default one.

import kotlinx.coroutines.flow.MutableStateFlow
import unnamed.EventFlowProvider
import unnamed.PriceGroup
import unnamed.ProductId
import unnamed.ProductsRepository

class UnpaidStoreBilling : ProductsRepository {
    override fun getStoreProductId(productId: ProductId): String =
        throw UnsupportedOperationException("No store products in this build")
}

/** The price group PriceGroupProvider falls back to when none is forced, saved or fetched. */
class DefaultPriceGroup : EventFlowProvider {
    override val events = MutableStateFlow(PriceGroup.GROUP_12)

    override fun setPriceGroup(newPriceGroup: PriceGroup) {}
}
