/*
 * Coordinates purchase work: it looks up payment methods and prices through the web pay and store
 * repositories, finalises a purchase with a bounded wait, and stores payment parameters as JSON in
 * SharedPreferences. The isProcessed flow is the only mutable state; setProcessed writes it and
 * observeSaveEnabled exposes it. handlePurchase checks the stored purchase state, runs the handler
 * under a five-second timeout, records analytics once per purchase, then triggers an experiments
 * sync. For upgrades, buildPurchaseData produces the UpgradeData that getResultPurchaseAmount
 * reads.
 */
package unnamed

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitLast
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import org.nordatra.billing.domain.InAppBuyError
import org.nordatra.billing.domain.PurchaseHandler
import org.nordatra.billing.domain.SuccessPurchaseAnalytics
import org.nordatra.billing.domain.dto.PurchaseState
import org.nordatra.billing.domain.external.AppPurchase
import org.nordatra.billing.domain.external.PurchaseStateRepository
import org.nordatra.experiments.Experiments
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType

class PurchaseInteractorImpl(
    private val billingInteractor: SubscriptionManager,
    private val storeRepository: StoreRepository,
    private val skuDetailsProvider: ProductsLifecycle,
    private val purchaseStateRepository: PurchaseStateRepository,
    private val purchaseHandler: PurchaseHandler,
    private val preferences: PurchasePreferences,
    private val successPurchaseAnalytics: SuccessPurchaseAnalytics,
    private val experiments: Experiments,
    private val webPayRepository: WebPayRepository,
    private val sharedPreferences: SharedPreferences,
    private val json: Json,
    private val currencyProvider: CurrencyProvider,
    private val nativeStoreInteractor: PurchaseRepository2,
    private val restoreInteractor: RestoreInteractor,
) : PurchaseInteractor, PaymentMethodsSource {

    /**
     * observeSaveEnabled returns this same flow, so a value set through setProcessed reaches
     * collectors of either.
     */
    override val isProcessed: MutableStateFlow<Boolean> = MutableStateFlow(false)

    override fun observeSaveEnabled(): StateFlow<Boolean> = isProcessed

    override suspend fun loadWebPayMethods(sku: String): List<PaymentOption.SavedCard> {
        return webPayRepository.getUpgradeToPremiumPayMethods(sku)
    }

    /**
     * Any Throwable from the native store is swallowed here and becomes an empty list.
     */
    override suspend fun getPurchases(): List<AppPurchase> {
        return try {
            nativeStoreInteractor.getPurchases()
        } catch (t: Throwable) {
            return emptyList()
        }
    }

    override fun getAvailableMethods(): List<PaymentOption> = storeRepository.getAvailableMethods()

    override fun getAllMethods(): List<PaymentOption> = storeRepository.getAllMethods()

    override suspend fun handlePurchase(
        purchase: AppPurchase,
        chosenPayMethod: PaymentOption?,
        params: Map<String, Any?>,
        upgradableContractId: Int?
    ): Int? = withContext(Dispatchers.Default) {
        // The state is written back only when it already reads Bought; for any other state nothing
        // is saved.
        if (purchaseStateRepository.getPurchaseState(purchase).await() == PurchaseState.Bought) {
            purchaseStateRepository.savePurchaseState(PurchaseState.Bought, purchase).await()
        }

        // Falls back to the original purchase if processing times out
        val result = try {
            // WAIT_TIME is 5000 ms; withTimeout throws TimeoutCancellationException, which the
            // catch below turns into the input purchase.
            withTimeout(WAIT_TIME) {
                purchaseHandler.handlePurchase(
                    purchase = purchase,
                    restore = false,
                    params = params.mapNotNull { (key, value) -> value?.let { key to it } }.toMap()
                ).awaitLast()
            }
        } catch (t: TimeoutCancellationException) {
            purchase
        }

        // The preferences check keeps analytics and saving to once per purchase, so a repeated
        // call with the same result sends nothing.
        if (!preferences.isPurchaseSaved(result)) {
            successPurchaseAnalytics.send(result)
            preferences.savePurchase(result)
        }
        // The sync runs after every call that gets this far, including the timeout fallback.
        experiments.onTriggerSync()
        // The contract id comes from the handler's result, which can be a different object than
        // the purchase passed in.
        return@withContext result.contractId
    }

    override suspend fun getResultPurchaseAmount(
        purchaseAmount: Double?,
        newPurchaseSku: String,
        upgradeData: UpgradeData?,
    ): Double {
        val contractId = upgradeData?.contractId

        // Three cases: an explicit amount wins; a prorated upgrade with a contract first asks the
        // server for an upgrade price; otherwise the cached upgrade price is used, or 0.0.
        val correctedAmount = when {
            purchaseAmount == null && contractId != null &&
                    upgradeData?.prorationStrategy == ProratedMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> {
                // getPurchaseSku throws SkuNotFound when no details exist, and that error leaves
                // this method.
                val svd = getPurchaseSku(newPurchaseSku)

                // If no detail carries an amount, the upgrade price request is skipped. The
                // request's return value is not used; the amount is read from getCacheUpgradePrice
                // next.
                svd.details.values.firstOrNull { it != null }?.amount?.let {
                    webPayRepository.getUpgradePrice(
                        newPurchaseSku,
                        currencyProvider.currency.value ?: "",
                        contractId,
                        it
                    )
                }

                val priceInfo = webPayRepository.getCacheUpgradePrice(newPurchaseSku)
                priceInfo?.amount ?: 0.0
            }

            // Example: purchaseAmount null with no prorated contract and no cached price gives
            // 0.0; purchaseAmount 9.99 is returned unchanged.
            purchaseAmount == null -> {
                val priceInfo = webPayRepository.getCacheUpgradePrice(newPurchaseSku)
                priceInfo?.amount ?: 0.0
            }

            else -> purchaseAmount
        }
        return correctedAmount
    }

    override fun getPaymentMethodsParams(all: Boolean) = try {
        // Reads the map written by savePaymentParams. A missing key yields an empty map, and
        // malformed JSON is caught below as an empty map.
        sharedPreferences.getString(PAYMENT_PARAMS, null)?.let { string ->
            json.decodeFromString(
                MapSerializer(
                    String.serializer(),
                    String.serializer()
                ), string
            )
        }?.let {
            if (all) {
                it
            } else {
                // With all false only these keys survive, e.g. {"payment_method":"card","utm":"x"}
                // becomes {"payment_method":"card"}.
                val methodsKeys = setOf("payment_method", "payment_methods")
                it.filterKeys { key ->
                    key in methodsKeys
                }
            }
        } ?: emptyMap()
    } catch (e: Exception) {
        emptyMap()
    }

    override suspend fun getSingleSkuDetails(sku: String): PaymentProduct? = withContext(Dispatchers.Default) {
        val skuDetails = skuDetailsProvider.getSkuDetails(sku)
        // Returns the first non-null entry, or null when the provider has no map or every value is
        // null.
        skuDetails?.values?.firstOrNull { it != null }
    }

    override fun clearBilling() {
        billingInteractor.refreshBilling()
    }

    override fun savePaymentParams(params: Map<String, String>) {
        // Replaces the whole stored map rather than merging; apply() commits the write
        // asynchronously.
        sharedPreferences.edit()
            .putString(
                PAYMENT_PARAMS, json.encodeToJsonElement(
                    MapSerializer(
                        String.serializer(), String.serializer()
                    ), params
                ).toString()
            )
            .apply()
    }

    override suspend fun loadPayMethods(sku: String): List<PaymentOption.SavedCard> {
        return webPayRepository.getSavedMethods(sku)
    }

    override suspend fun getPaymentMethodsForContract(
        sku: String,
        contractId: Int,
        fullPrice: Double
    ): List<PaymentOption.SavedCard> {
        // A null currency is sent as an empty string.
        return webPayRepository.getUpgradeMethods(
            sku,
            currencyProvider.currency.value ?: "",
            contractId,
            fullPrice
        )
    }

    override suspend fun restoreAll(): Boolean = withContext(Dispatchers.Default) {
        val restored = restoreInteractor.restoreAllForce()
        // True only when the forced restore succeeds and a pending purchase remains;
        // hasPendingPurchase is not queried when the restore fails.
        return@withContext restored && billingInteractor.hasPendingPurchase()
    }

    override suspend fun buildPurchaseData(mode: PurchaseOption.UpgradeOption, sku: String): UpgradeData {
        val billingInformation = when (mode.contract) {
            // LICENSE contracts read the filtered billing information, MINUTES the unfiltered one.
            PurchaseOption.ContractType.LICENSE -> billingInteractor.getFilteredBillingInformation()
            PurchaseOption.ContractType.MINUTES -> billingInteractor.getBillingInformation()
        }

        val prorationStrategy = when (mode.strategy) {
            PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_FULL_PRICE -> ProratedMode.IMMEDIATE_AND_CHARGE_FULL_PRICE
            PurchaseOption.ProrationStrategy.IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> ProratedMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE
        }

        return UpgradeData(
            fromSku = billingInformation.externalProductId,
            contractId = billingInformation.contractId,
            store = when (billingInformation.billingType) {
                // Every billing type other than GOOGLE_PLAY maps to OTHER.
                BillingInformationBillingType.GOOGLE_PLAY -> PurchaseStore.GOOGLE_PLAY
                else -> PurchaseStore.OTHER
            },
            prorationStrategy = prorationStrategy
        )
    }

    override fun setProcessed(isProcessed: Boolean) {
        this.isProcessed.value = isProcessed
    }

    override suspend fun getPriceInfo(sku: String): Money? {
        return webPayRepository.getCacheUpgradePrice(sku)
    }

    override suspend fun getPurchaseSku(sku: String): SkuWithDetails = withContext(Dispatchers.Default) {
        // Missing details throw SkuNotFound with an empty message instead of returning null.
        val skuDetails = skuDetailsProvider.getSkuDetails(sku)
            ?: throw InAppBuyError.SkuNotFound("")

        SkuWithDetails(
            sku = sku,
            details = skuDetails
        )
    }

    companion object Companion {
        private const val WAIT_TIME = 5000L
        /**
         * The SharedPreferences key shared by savePaymentParams and getPaymentMethodsParams.
         */
        private const val PAYMENT_PARAMS = "payment_params"
    }
}
