/*
 * Fetches products for the requested types from the repository inside a coroutine on the main
 * dispatcher, then passes the resulting map to the callback, which therefore runs on the main
 * thread.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscriptionPriceLoader internal constructor(
    private val productsRepository: ProductsRepository
) {

    private val scope = CoroutineScope(Dispatchers.Main)

    fun getProducts(
        types: List<ProductType>,
        callback: (Map<ProductType, Product>) -> Unit
    ) {
        scope.launch {
            val products = productsRepository.getProducts(types)
            callback(products)
        }
    }
}
