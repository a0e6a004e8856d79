/*
 * Declares suspending calls that return saved cards or an optional Money price for a sku, with
 * upgrade variants that take currency code, contract id and full price, plus a reset call.
 */
package unnamed

interface WebPayRepository {
    suspend fun getSavedMethods(sku: String?): List<PaymentOption.SavedCard>
    suspend fun getUpgradeMethods(
        sku: String,
        currencyCode: String,
        contractId: Int,
        fullPrice: Double
    ): List<PaymentOption.SavedCard>

    suspend fun resetUpgradePrice()
    suspend fun getUpgradePrice(
        sku: String,
        currencyCode: String,
        contractId: Int,
        fullPrice: Double,
    ): Money?

    suspend fun getCacheUpgradePrice(sku: String): Money?
    suspend fun getUpgradeToPremiumPayMethods(
        sku: String
    ): List<PaymentOption.SavedCard>
}
