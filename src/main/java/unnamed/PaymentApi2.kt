/*
 * Declares Retrofit suspend endpoints for a payment backend. They fetch product prices and saved
 * payment methods, upgrade or replace subscriptions, create a license order, price an upgrade and
 * pay with a saved method. Each path also carries a fixed method query parameter that repeats the
 * call's name. Arguments travel in the query string, even for the one POST. Defaults such as
 * handler and source are filled in by Kotlin when callers omit them.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface PaymentApi2 {
    /**
     * sku is sent under the key productCode; deviceType defaults to android, so callers
     * may leave it out.
     */
    @GET("/payment/getProductsPrices?method=payment.getProductsPrices")
    suspend fun getProducts(
        @Query("uid") userId: String,
        @Query("priceGroup") priceGroup: Int,
        @Query("productCode") sku: String,
        @Query("productGroup") productGroup: String,
        @Query("currencyCode") currency: String,
        @Query("deviceType") deviceType: String = "android",
    ): PurchasesResponseDto2

    /**
     * Takes no arguments and returns SavedMethodsResponse2, while the per-product variant below
     * returns SavedMethodsResponse.
     */
    @GET("/payment/getSavedPaymentMethods?method=payment.getSavedPaymentMethods")
    suspend fun getSavedMethods(): SavedMethodsResponse2

    @GET("/payment/getSavedPaymentMethodsForProduct?method=payment.getSavedPaymentMethodsForProduct")
    suspend fun getSavedMethodsForProduct(
        @Query("productSku") sku: String,
        @Query("currencyCode") currency: String,
    ): SavedMethodsResponse

    @GET("/payment/upgradeSubscription?method=payment.upgradeSubscription")
    suspend fun payWithUpgrade(
        @QueryMap paymentMethod: Map<String, @JvmSuppressWildcards String>,
        @Query("currencyCode") currencyCode: String,
        @Query("contractId") contractId: Int?,
        @Query("amount") amount: Double?,
        @Query("uuid") uuid: String,
    ): PaymentResponse

    /**
     * Goes to the billing path rather than payment, and sends productSku under the key
     * productPriceExternalId.
     */
    @GET("/billing/subscriptionReplace?method=billing.subscriptionReplace")
    suspend fun payWithReplace(
        @Query("productPriceExternalId") productSku: String,
        @Query("replaceableContractId") contractId: Int?,
    ): PaymentResponse

    /**
     * A null upgradeSubscription is omitted from the URL, and params adds caller-chosen keys next
     * to the fixed ones.
     */
    @GET("/payment/createLicenseOrder?method=payment.createLicenseOrder")
    suspend fun createPaymentOrder(
        @Query("uuid") uuid: String,
        @Query("productId") productId: Long,
        @Query("productPriceExternalId") productSku: String,
        @Query("price") price: Double,
        @Query("currency") currency: String,
        @Query("priceGroup") priceGroup: Int,
        @Query("lang") language: String,
        @Query("upgradeSubscription") upgradeSubscription: String?,
        @QueryMap params: Map<String, @JvmSuppressWildcards String>,
        @Query("handler") handler: String = "billing",
        @Query("source") source: String = "mobile",
    ): LicenseOrderResponse

    /**
     * Unlike payWithUpgrade, contractId and fullPrice are required here and are never dropped from
     * the query.
     */
    @GET("/payment/methodsForUpgrade?method=payment.methodsForUpgrade")
    suspend fun getUpgradePrice(
        @Query("productSku") productSku: String,
        @Query("currencyCode") currencyCode: String,
        @Query("contractId") contractId: Int,
        @Query("fullPrice") fullPrice: Double,
    ): UpgradePriceResponse

    /**
     * Unlike the other calls here, this one is a POST.
     */
    @POST("/payment/payViaSavedPaymentMethod?method=payment.payViaSavedPaymentMethod")
    suspend fun payWithSavedCard(
        @Query("uuid") uuid: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards String>,
    ): PaymentResponse
}
