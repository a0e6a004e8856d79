/*
 * Coordinates SBP web payments. It checks whether a contract is billed through one payment type,
 * creates license orders through the payment API, reads config entries and payment account types,
 * and reads cached upgrade prices. Blocking and network work runs on Dispatchers.IO. Currency
 * comes from currencyProvider, and the price group from priceGroupProvider's current event. Before
 * sending an order, createLicenseOrder resolves a PurchaseProduct, then returns its
 * dtoPay.productId along with the order.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerialName
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType

class SbpInteractor(
    private val api: PaymentApi4,
    private val priceGroupProvider: EventFlowProvider,
    private val storeRepository: StoreRepository,
    private val currencyProvider: CurrencyProvider,
    private val billingInteractor: SubscriptionManager,
    private val json: Json,
    private val webPayRepository: WebPayRepository,
    private val config: AppConfig,
    private val uidProvider: UidProvider,
    private val gson: Gson
) {

    private val currencyCode: String
        get() = currencyProvider.currency.value.orEmpty()

    /**
     * Checks pending billing info first, then confirmed info, then every subscription. The first
     * source whose productId matches decides the result, so a pending match with another billing
     * type gives false even if a subscription would match. contractId is narrowed with toInt()
     * before each comparison.
     */
    suspend fun checkBillingStatus(contractId: Long): Boolean =
        withContext(Dispatchers.IO) {
            with(billingInteractor) {
                hasPendingPurchase()
                val pendingBillingInfo = getFilteredBillingInformation()
                val confirmedBillingInfo = getBillingInformation()

                when {
                    pendingBillingInfo.productId == contractId.toInt() -> {
                        pendingBillingInfo.billingType == BillingInformationBillingType.YANDEX_KASSA
                    }

                    confirmedBillingInfo.productId == contractId.toInt() -> {
                        confirmedBillingInfo.billingType == BillingInformationBillingType.YANDEX_KASSA
                    }

                    else -> {
                        getAllSubscriptions().any {
                            it.productId == contractId.toInt()
                                    && it.billingType == BillingInformationBillingType.YANDEX_KASSA
                        }
                    }
                }
            }
        }

    suspend fun createLicenseOrder(
        terminalKey: String,
        product: PaymentProduct,
        paymentOption: PaymentOption.Sbp,
        upgradeSum: Double,
        oldContractId: UpgradeData?,
    ): Pair<LicenseOrderResponse, Long> = withContext(Dispatchers.IO) {
        // This local currencyCode is nullable, so it is passed as orEmpty() and also appears in
        // the SkuNotFound message.
        val currencyCode = currencyProvider.currency.value

        val paymentProduct = if (product is PurchaseProduct) {
            product
        } else {
            // Blocks the current thread until the store answers. Only the first result is used,
            // and it must be a PurchaseProduct, otherwise SkuNotFound is thrown.
            val skuDetails = storeRepository.getProducts(
                skuList = listOf(product.label),
                productPeriod = paymentOption,
            ).blockingGet()
            skuDetails.firstOrNull() as? PurchaseProduct ?: throw InAppBuyError.SkuNotFound("webpay", "productGroup=${paymentOption.productGroup}, paramsForOrder=${paymentOption.paramsForOrder}, currencyCode=${currencyCode}")
        }

        // price holds the dtoPay productId, not an amount. It is sent as productId and returned as
        // the Pair's second value, while the amount sent is product.amount.
        val price = paymentProduct.dtoPay.productId
        // Upgrade data is sent only when oldContractId and its contractId are both non-null. It is
        // JSON with contractId as an Int and amount as upgradeSum's text, so 150.0 becomes
        // "150.0".
        val upgradeData = oldContractId?.contractId?.let {
            json.encodeToString(UpgradeDataRequest(it.toInt(), upgradeSum.toString()))
        }
        val order = api.createLicenseOrder(
            paymentToken = terminalKey,
            uuid = UUID.randomUUID().toString(),
            productId = price,
            productSku = product.label,
            price = product.amount,
            currency = currencyCode.orEmpty(),
            priceGroup = priceGroupProvider.events.value.group,
            language = LocaleProvider.getLanguage(),
            params = paymentOption.paramsForOrder,
            upgradeSubscription = upgradeData,
        )
        Pair(order, price)
    }

    fun getConfig(key: String): ConfigResponse.Item? {
        // Round-trips config.getAll() through JSON so Gson can map it onto ConfigResponse. Returns
        // the first item whose key matches, or null if parsing yields null or nothing matches.
        val configString = gson.toJson(config.getAll())
        val type = object : TypeToken<ConfigResponse>() {}.getType()
        val configResponse: ConfigResponse? = gson.fromJson(configString, type)
        return configResponse?.items?.find { it.key == key }
    }

    suspend fun getPaymentAccountType(
        sku: String,
        productGroup: String,
    ): String? = withContext(Dispatchers.IO) {
        // Any exception from the API call yields null. The lookup always reads the sku's "RUB"
        // entry, whatever currencyCode was sent.
        val purchasesResponse: PurchasesResponseDto = try {
            api.getProducts(
                uid = uidProvider.uid,
                priceGroup = priceGroupProvider.events.value.group,
                productSkus = listOf(sku).joinToString(","),
                productGroup = productGroup,
                currencyCode = currencyCode.orEmpty(),
            )
        } catch (e: Exception) {
            return@withContext null
        }
        return@withContext purchasesResponse.result.get(sku)?.get("RUB")?.paymentAccount
    }

    suspend fun getWebPayPrice(sku: String): Money? = webPayRepository.getCacheUpgradePrice(sku)

    @kotlinx.serialization.Serializable
    @SerialName("org.nordatra.sources.billing.sbp.ru.domain.SbpInteractor.UpgradeDataRequest")
    private class UpgradeDataRequest(
        val contractId: Int,
        val amount: String
    )
}
