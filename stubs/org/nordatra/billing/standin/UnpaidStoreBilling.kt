package org.nordatra.billing.standin

// Stand-in: the store billing chain (Play billing's GooglePlayPaymentStore, ProductsRepositoryImpl,
// SubscriptionManager, PriceGroupProvider) is not in this build. Billing answers unpaid with no
// pending purchase; the store sells nothing here, so asking it for a product or a purchase address fails.

import io.reactivex.Completable
import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.billing.domain.StoreInteractor
import unnamed.EventFlowProvider
import unnamed.PriceGroup
import unnamed.ProductId
import unnamed.ProductsRepository

class UnpaidStoreBilling : StoreInteractor, ProductsRepository {
    override fun restoreAll(): Completable = Completable.complete()

    override fun getPurchaseUrl(storeProductId: String): String =
        throw UnsupportedOperationException("No store in this build")

    override fun getStoreProductId(productId: ProductId): String =
        throw UnsupportedOperationException("No store products in this build")
}

/** The price group PriceGroupProvider falls back to when none is forced, saved or fetched. */
class DefaultPriceGroup : EventFlowProvider {
    override val events = MutableStateFlow(PriceGroup.GROUP_12)

    override fun setPriceGroup(newPriceGroup: PriceGroup) {}
}
