package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.billing.domain.external.AppPurchase

/** The purchase flow's data: payment methods, products and prices, completing and restoring purchases. */
interface PurchaseInteractor {
    /** Whether a purchase is in progress (the purchase screen is open). */
    val isProcessed: MutableStateFlow<Boolean>

    fun setProcessed(isProcessed: Boolean)

    fun getAvailableMethods(): List<PaymentOption>

    fun getAllMethods(): List<PaymentOption>

    suspend fun loadPayMethods(sku: String): List<PaymentOption.SavedCard>

    suspend fun loadWebPayMethods(sku: String): List<PaymentOption.SavedCard>

    suspend fun getPaymentMethodsForContract(sku: String, contractId: Int, fullPrice: Double): List<PaymentOption.SavedCard>

    suspend fun getSingleSkuDetails(sku: String): PaymentProduct?

    suspend fun getPurchaseSku(sku: String): SkuWithDetails

    suspend fun getPriceInfo(sku: String): Money?

    suspend fun getResultPurchaseAmount(purchaseAmount: Double?, newPurchaseSku: String, upgradeData: UpgradeData?): Double

    suspend fun buildPurchaseData(mode: PurchaseOption.UpgradeOption, sku: String): UpgradeData

    suspend fun getPurchases(): List<AppPurchase>

    /** Completes a paid purchase; returns its contract id. */
    suspend fun handlePurchase(
        purchase: AppPurchase,
        chosenPayMethod: PaymentOption?,
        params: Map<String, Any?>,
        upgradableContractId: Int?,
    ): Int?

    fun savePaymentParams(params: Map<String, String>)

    suspend fun restoreAll(): Boolean

    fun clearBilling()
}
