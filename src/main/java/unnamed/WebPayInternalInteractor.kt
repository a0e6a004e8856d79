/*
 * Wraps the payment API calls for web purchases, running each one on Dispatchers.IO. Each call
 * reads the user id, price group, currency and language from the injected providers at the moment
 * it runs. getProduct builds the PurchaseProduct whose fields getPaymentOrder then sends when it
 * creates an order. The pay methods pass their arguments through to the API, adding a new random
 * UUID or the current user id where needed.
 */
package unnamed

import java.util.Currency
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.strings.R

class WebPayInternalInteractor(
    private val api: PaymentApi2,
    private val uidProvider: UidProvider,
    private val priceGroupProvider: EventFlowProvider,
    private val currencyProvider: CurrencyProvider,
    private val json: Json,
    private val resourcesProvider: ResourcesProvider
) {

    @Serializable
    private class UpgradeData(private val contractId: Int, private val amount: String)

    /**
     * This is a getter, so the string resource is read again on each access.
     */
    private val langString get() = resourcesProvider.getString(R.string.lang)

    /**
     * The caller's map is copied, and any "lang" entry already in it is replaced.
     */
    fun withLang(params: Map<String, String>): Map<String, String> {
        return params.toMutableMap().apply {
            put("lang", langString)
        }
    }

    fun getCurrency(): String {
        return currencyProvider.currency.value.orEmpty()
    }

    suspend fun getPaymentOrder(
        wrapper: PurchaseProduct,
        oldContractId: Int?,
        purchaseAmount: Double?,
        paramsForOrder: Map<String, String>,
    ): LicenseOrderResponse.Order? = withContext(Dispatchers.IO) {
        // Upgrade data is built only when both purchaseAmount and oldContractId are non-null.
        // Otherwise null is sent. For example, contract 7 with amount 9.5 becomes a JSON object
        // with contractId 7 and amount "9.5".
        val upgradeData = purchaseAmount?.let {
            if (oldContractId != null) {
                json.encodeToString(UpgradeData.serializer(), UpgradeData(oldContractId, it.toString()))
            } else null
        }
        // Any exception from the API call becomes a null order, so callers see failure and a
        // missing order the same way.
        try {
            api.createPaymentOrder(
                UUID.randomUUID().toString(),
                wrapper.dtoPay.productId,
                wrapper.storeId,
                wrapper.dtoPay.price,
                wrapper.description,
                wrapper.dtoPay.priceGroup,
                langString,
                upgradeData,
                paramsForOrder
            ).order
        } catch (e: Exception) {
            null
        }
    }

    suspend fun getProduct(sku: String, productGroup: String): PurchaseProduct? = withContext(Dispatchers.IO) {
        val skus = listOf(sku)
        val products = try {
            api.getProducts(
                userId = uidProvider.uid,
                priceGroup = priceGroupProvider.events.value.group,
                sku = skus.joinToString(","),
                productGroup = productGroup,
                currency = getCurrency()
            ).result
        } catch (e: Exception) {
            // This returns null from the whole withContext block, not just from the try.
            return@withContext null
        }.flatMap { skuProductInfo ->
            skuProductInfo.value.map {
                // Flattens the nested result map, using each outer key as the sku.
                SkuProductInfo(skuProductInfo.key, it.value)
            }
        }
            .filter { skus.contains(it.sku) }
            .map {
                // Currency codes that Currency.getInstance rejects fall back to USD.
                val currency = try {
                    Currency.getInstance(it.currency)
                } catch (e: Exception) {
                    Currency.getInstance("USD")
                }
                // Show the ruble sign instead of its code
                val currencySymbol = if (currency.symbol == "RUB") "₽" else currency.symbol
                PurchaseProduct(it, it.sku, currency, currencySymbol)
            }.groupBy { it.storeId }

        // Products are grouped by storeId, so this returns the first product whose storeId equals
        // the requested sku, or null.
        skus.firstNotNullOfOrNull {
            products[it]?.firstOrNull()
        }
    }

    suspend fun payWithReplace(sku: String, oldContractId: Int?) = withContext(Dispatchers.IO) {
        api.payWithReplace(sku, oldContractId)
    }

    suspend fun payWithSavedCard(card: PaymentOption.SavedCard) = withContext(Dispatchers.IO) {
        val reqId = UUID.randomUUID().toString()
        api.payWithSavedCard(reqId, card.paramsForOrder)
    }

    suspend fun payWithUpgrade(
        params: Map<String, String>,
        oldContractId: Int?,
        purchaseAmount: Double?
    ): PaymentResponse = withContext(Dispatchers.IO) {
        api.payWithUpgrade(
            params,
            currencyProvider.currency.value.toString(),
            oldContractId,
            purchaseAmount,
            uidProvider.uid
        )
    }


}
