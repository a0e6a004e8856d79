/*
 * Retrofit declarations for two suspend GET calls: one fetches product prices and one creates a
 * license order. Each URL already fixes the method query parameter, and every argument becomes a
 * further query parameter.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

public interface PaymentApi4 {

    @GET("/payment/getProductsPrices?method=payment.getProductsPrices")
    public suspend fun getProducts(
        @Query("uid") uid: String,
        @Query("priceGroup") priceGroup: Int,
        @Query("productCode") productSkus: String,
        @Query("productGroup") productGroup: String,
        @Query("currencyCode") currencyCode: String,
        @Query("deviceType") deviceType: String = "android",
    ): PurchasesResponseDto

    /**
     * Entries in params become extra query parameters, and a null upgradeSubscription is left out
     * of the URL. Because it follows defaulted parameters, callers name it or pass every argument
     * before it.
     */
    @GET("/payment/createLicenseOrder?method=payment.createLicenseOrder")
    public suspend fun createLicenseOrder(
        @Query("paymentToken") paymentToken: String,
        @Query("uuid") uuid: String,
        @Query("productId") productId: Long,
        @Query("productPriceExternalId") productSku: String,
        @Query("price") price: Double,
        @Query("currency") currency: String,
        @Query("priceGroup") priceGroup: Int,
        @Query("lang") language: String,
        @QueryMap params: Map<String, @JvmSuppressWildcards String>,
        @Query("handler") handler: String = "billing",
        @Query("source") source: String = "mobile",
        @Query("upgradeSubscription") upgradeSubscription: String?,
    ): LicenseOrderResponse
}
