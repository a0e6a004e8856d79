package org.nordatra.billing.standin

// Stand-in: the store's product catalogue (ProductsRepositoryImpl) is not in this build yet. No store
// product is known for the app's own products, so asking for one fails; a product's sku is its
// pattern in the parent's price group; the products of a type are the store's answer for that sku.

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.nordatra.billing.domain.StoreInteractor
import unnamed.EventFlowProvider
import unnamed.Product
import unnamed.ProductId
import unnamed.ProductType
import unnamed.ProductsRepository

class UnpaidStoreBilling(private val priceGroups: EventFlowProvider, private val store: StoreInteractor) : ProductsRepository {
    override fun getStoreProductId(productId: ProductId): String =
        throw UnsupportedOperationException("No store products in this build")

    /** The product's sku with the parent's price group number where its pattern holds "#". */
    override fun getProductSku(type: ProductType): String =
        type.sku().replace("#", priceGroups.events.value.group.toString())

    override suspend fun getProductsByTypes(vararg types: ProductType): Map<ProductType, Product> {
        val skus = types.associateBy { getProductSku(it) }
        val answer = suspendCancellableCoroutine { continuation ->
            val request = store.getSkuDetails(skus.keys.toList())
                .subscribe({ continuation.resume(it) }, { continuation.resumeWithException(it) })
            continuation.invokeOnCancellation { request.dispose() }
        }
        return answer.mapNotNull { details ->
            skus[details.sku]?.let { type ->
                type to Product(type, details.sku, details.title, details.price, details.currency, details.priceAmount, details.introductoryPrice)
            }
        }.toMap()
    }
}
