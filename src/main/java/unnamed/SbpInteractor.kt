package unnamed

import com.google.gson.Gson
import unnamed.TypeToken
import java.util.UUID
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
     * Pending info is checked first, then confirmed info, then every subscription. The first
     * source with a matching productId decides, and the result is true only for YANDEX_KASSA
     * billing.
     */
    suspend fun checkBillingStatus(contractId: Long): Boolean =
        withContext(Dispatchers2.secondary) {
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
        paymentOption: PaymentOption.SbpPayment,
        upgradeSum: Double,
        oldContractId: UpgradeData?,
    ): Pair<LicenseOrder, Long> = withContext(Dispatchers2.secondary) {
        // This shadows the currencyCode property and stays nullable. The error message prints it
        // raw, while the order request sends an empty string for null.
        val currencyCode = currencyProvider.currency.value

        val paymentProduct = if (product is PaymentProduct2) {
            product
        } else {
            // Blocks the current thread until the store answers. Only the first result is used,
            // and it must be a PaymentProduct2, otherwise SkuNotFound is thrown.
            val skuDetails = storeRepository.getProducts(
                skuList = listOf(product.label),
                productPeriod = paymentOption,
            ).blockingGet()
            skuDetails.firstOrNull() as? PaymentProduct2 ?: throw InAppBuyError.SkuNotFound("webpay", "productGroup=${paymentOption.type}, paramsForOrder=${paymentOption.paramsForOrder}, currencyCode=${currencyCode}")
        }

        val price = paymentProduct.purchase.price
        // Sent only when an old contract id exists. upgradeSum goes out via Double.toString, so
        // 150.0 becomes "150.0".
        val upgradeData = oldContractId?.contractId?.let {
            json.encodeToString(UpgradeDataRequest(it.toInt(), upgradeSum.toString()))
        }
        val order = api.createLicenseOrder(
            terminalKey = terminalKey,
            txId = UUID.randomUUID().toString(),
            price = price,
            productId = product.label,
            productPeriod = product.amount,
            currencyCode = currencyCode.orEmpty(),
            priceGroupId = (priceGroupProvider.priceGroup.value as PriceGroup).id,
            languageCode = LocaleProvider.getLanguage(),
            paymentProviderCode = paymentOption.paramsForOrder,
            upgradeData = upgradeData,
        )
        Pair(order, price)
    }

    fun getConfig(key: String): ConfigResponse.Item? {
        // Round-trips the raw config through Gson JSON to read it as ConfigResponse. The first
        // item with a matching key wins, and the result is null if none matches.
        val configString = gson.toJson(config.getAll())
        val type = object : TypeToken<ConfigResponse>() {}.getType()
        val configResponse: ConfigResponse? = gson.fromJson(configString, type)
        return configResponse?.items?.find { it.key == key }
    }

    suspend fun getPaymentAccountType(
        sku: String,
        productGroup: String,
    ): String? = withContext(Dispatchers2.secondary) {
        // Any exception from the request yields null instead of propagating.
        val purchasesResponse: PurchasesResponseDto = try {
            api.getProductsPrices(
                accountId = uidProvider.uid,
                priceGroup = (priceGroupProvider.priceGroup.value as PriceGroup).id,
                products = listOf(sku).joinToString(","),
                productGroup = productGroup,
                currency = currencyCode.orEmpty(),
            )
        } catch (e: Exception) {
            return@withContext null
        }
        // Only the RUB entry for the sku is read, whatever currency was requested.
        return@withContext purchasesResponse.result.get(sku)?.get("RUB")?.paymentAccount
    }

    suspend fun getWebPayPrice(sku: String): Money = webPayRepository.getPrice(sku)

    @kotlinx.serialization.Serializable
    @SerialName("org.nordatra.sources.billing.sbp.ru.domain.SbpInteractor.UpgradeDataRequest")
    private class UpgradeDataRequest(
        val contractId: Int,
        val amount: String
    )
}
