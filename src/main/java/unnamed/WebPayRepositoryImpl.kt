/*
 * Fetches saved payment methods and upgrade prices from a payment API and maps the responses to
 * PaymentOption.SavedCard and Money values. Upgrade data is cached per sku in two maps guarded by
 * one Mutex. getUpgradePrice fills both maps from a single response, while
 * getUpgradeToPremiumPayMethods and getCacheUpgradePrice only read them, so the methods list stays
 * empty until a price has been fetched.
 */
package unnamed

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WebPayRepositoryImpl(
    private val api: PaymentApi2,
    private val currencyProvider: CurrencyProvider
) : WebPayRepository {

    /**
     * Held only around map reads and writes, never across an API call.
     */
    private val mutex = Mutex()
    /**
     * Both maps are keyed by sku and receive their entries together, in one locked step, after a
     * successful response whose status is not ERROR.
     */
    private val upgradePrices = mutableMapOf<String, Money>()
    private val upgradeMethods = mutableMapOf<String, List<PaymentOption.SavedCard>>()

    /**
     * With a sku, requests product-specific methods and keeps entries that have a name, an icon
     * and params. Without a sku, uses the general list, keeps entries that have a name and an
     * icon, sends no order params and defaults isDefault to false. A nonzero error code or any
     * thrown Exception yields an empty list.
     */
    override suspend fun getSavedMethods(sku: String?) =
        withContext(Dispatchers.IO) {
            try {
                if (sku != null) {
                    val currency = currencyProvider.currency.value ?: ""
                    api.getSavedMethodsForProduct(
                        sku = sku,
                        currency = currency
                    ).let {
                        if (it.error == 0 && it.result != null) {
                            it.result.mapNotNull { method ->
                                if (method.name != null && method.iconUrl != null && method.params != null) {
                                    PaymentOption.SavedCard(
                                        name = method.name,
                                        iconUrl = method.iconUrl,
                                        paramsForOrder = method.params,
                                        isDefault = false,
                                        meta = method.meta?.let { meta ->
                                            PaymentOption.PaymentMeta(
                                                type = meta.type,
                                                description = meta.description
                                            )
                                        }
                                    )
                                } else null
                            }
                        } else emptyList()
                    }
                } else {
                    api.getSavedMethods().let {
                        if (it.error == 0 && it.result != null) {
                            it.result.mapNotNull { method ->
                                if (method.name != null && method.iconUrl != null) {
                                    PaymentOption.SavedCard(
                                        name = method.name,
                                        iconUrl = method.iconUrl,
                                        paramsForOrder = emptyMap(),
                                        isDefault = method.isDefault ?: false,
                                        meta = null
                                    )
                                } else null
                            }
                        } else emptyList()
                    }
                }
            } catch (e: Exception) {
                emptyList()
            }
        }

    override suspend fun getUpgradeMethods(
        sku: String,
        currencyCode: String,
        contractId: Int,
        fullPrice: Double
    ): List<PaymentOption.SavedCard> {
        // The returned price is ignored because this call is made to fill upgradeMethods, so it
        // must run before the read below. If a price is already cached, no request is sent. If the
        // request fails and nothing was cached, the result is empty.
        getUpgradePrice(
            sku,
            currencyCode, contractId, fullPrice
        )
        return getUpgradeToPremiumPayMethods(sku)
    }

    override suspend fun resetUpgradePrice() {
        // Clearing both maps under one lock keeps a price from outliving its methods, and the next
        // getUpgradePrice call requests again.
        mutex.withLock {
            upgradePrices.clear()
            upgradeMethods.clear()
        }
    }

    override suspend fun getUpgradePrice(
        sku: String,
        currencyCode: String,
        contractId: Int,
        fullPrice: Double,
    ): Money? {
        // The cache check and the request are separate steps, so two callers missing the same sku
        // can both request, and the later write wins.
        val cached = mutex.withLock {
            upgradePrices[sku]
        }
        if (cached != null) return cached
        // Only a failing request yields null; later failures propagate
        val response = try {
            api.getUpgradePrice(
                sku,
                currencyCode, contractId, fullPrice
            )
        } catch (e: Exception) {
            return null
        }
        return response.let {
            if (it.error == 0 && it.result != null) {
                // An ERROR status caches nothing and returns null, so the next call for this sku
                // retries.
                if (it.result.status != "ERROR") {
                    val data = it.result
                    val price = Money(
                        amount = data.amount,
                        currencyCode = data.currencyCode
                    )
                    mutex.withLock {
                        upgradePrices[sku] = price
                        // Unlike getSavedMethods, no item is dropped here: a null name or icon
                        // becomes an empty string, and null params become an empty map.
                        upgradeMethods[sku] = data.items.map {
                            PaymentOption.SavedCard(
                                name = it.name ?: "",
                                iconUrl = it.iconUrl ?: "",
                                paramsForOrder = it.params ?: mapOf(),
                                isDefault = false,
                                meta = it.coupon?.let { coupon ->
                                    PaymentOption.PaymentMeta(
                                        type = coupon.type,
                                        description = coupon.description
                                    )
                                }
                            )
                        }
                    }
                    price
                } else null
            } else null
        }
    }

    /**
     * Never calls the API. Returns null until getUpgradePrice succeeds for this sku, and again
     * after resetUpgradePrice.
     */
    override suspend fun getCacheUpgradePrice(sku: String): Money? {
        return mutex.withLock {
            upgradePrices[sku]
        }
    }

    override suspend fun getUpgradeToPremiumPayMethods(sku: String) =
        mutex.withLock {
            upgradeMethods[sku] ?: emptyList()
        }

}
