/*
 * Declares two payment calls: one fetching product prices for a user and price group, the other
 * creating a license order; each returns a qjb wrapping its response type.
 */
package unnamed

import org.nordatra.billing.data.webpay.dto.OrderResponse
import org.nordatra.billing.data.webpay.dto.PurchasesResponse

interface PaymentApi {

    /**
     * All requested SKUs go as one string under productCode, and deviceType defaults to android.
     */
    @yt4("/payment/getProductsPrices?method=payment.getProductsPrices")
    fun getProducts(
        @j2a("uid") uid: String,
        @j2a("priceGroup") priceGroup: Int,
        @j2a("productCode") productSkus: String,
        @j2a("productGroup") productGroup: String,
        @j2a("currencyCode") currencyCode: String,
        @j2a("deviceType") deviceType: String = "android",
    ): qjb<PurchasesResponse>

    /**
     * The SKU is sent as productPriceExternalId, upgradeSubscription may be null, params goes
     * alongside the named fields, and handler and source default to billing and mobile.
     */
    @yt4("/payment/createLicenseOrder?method=payment.createLicenseOrder")
    fun getPaymentOrder(
        @j2a("uuid") uuid: String,
        @j2a("productId") productId: Long,
        @j2a("productPriceExternalId") productSku: String,
        @j2a("price") price: Double,
        @j2a("currency") currency: String,
        @j2a("priceGroup") priceGroup: Int,
        @j2a("lang") language: String,
        @j2a("upgradeSubscription") upgradeSubscription: String?,
        @l2a params: Map<String, String>,
        @j2a("handler") handler: String = "billing",
        @j2a("source") source: String = "mobile",
    ): qjb<OrderResponse>

}
