package unnamed

import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.nordatra.billing.domain.StoreInteractor

/**
 * The month subscription's price as the store lists it, for the payment success screen. The store is
 * asked once, when the formatter is made; until it answers (or where it lists no such product) the
 * price is empty.
 */
class PriceFormatter(
    storeInteractor: StoreInteractor,
    productIdsProvider: ProductIdsProvider,
) {

    @Volatile
    private var price: String = ""

    @Suppress("unused")
    private val loading: Disposable = storeInteractor
        .getSkuDetails(listOf(productIdsProvider.getProductId(SubscriptionProducts.Type.SUBSCRIPTION_MONTH)))
        .subscribeOn(Schedulers.io())
        .subscribe({ details -> details.firstOrNull()?.let { price = it.price } }, { })

    fun getFormattedPrice(): String = price
}
