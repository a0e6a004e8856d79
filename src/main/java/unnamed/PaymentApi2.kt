package unnamed

interface PaymentApi2 {
    /**
     * productSkus is sent under the key productCode; deviceType defaults to android, so callers
     * may leave it out.
     */
    @yt4("/payment/getProductsPrices?method=payment.getProductsPrices")
    suspend fun getProducts(
        @j2a("uid") uid: String,
        @j2a("priceGroup") priceGroup: Int,
        @j2a("productCode") productSkus: String,
        @j2a("productGroup") productGroup: String,
        @j2a("currencyCode") currencyCode: String,
        @j2a("deviceType") deviceType: String = "android",
    ): PurchasesResponseDto2

    @yt4("/payment/getSavedPaymentMethods?method=payment.getSavedPaymentMethods")
    suspend fun getSavedPaymentMethods(): SavedMethodsResponse2

    @yt4("/payment/getSavedPaymentMethodsForProduct?method=payment.getSavedPaymentMethodsForProduct")
    suspend fun getSavedPaymentMethodsForProduct(
        @j2a("productSku") fmkSku: String,
        @j2a("currencyCode") currencyCode: String,
    ): SavedMethodsResponse

    /**
     * contractId and amount may be null; the paymentMethod map is passed whole alongside the named
     * fields.
     */
    @yt4("/payment/upgradeSubscription?method=payment.upgradeSubscription")
    suspend fun upgradeSubscription(
        @l2a paymentMethod: Map<String, String>,
        @j2a("currencyCode") currencyCode: String,
        @j2a("contractId") contractId: Int?,
        @j2a("amount") amount: Double?,
        @j2a("uuid") uuid: String,
    ): PaymentResponse

    @yt4("/billing/subscriptionReplace?method=billing.subscriptionReplace")
    suspend fun subscriptionReplace(
        @j2a("productPriceExternalId") productSku: String,
        @j2a("replaceableContractId") contractId: Int?,
    ): PaymentResponse

    /**
     * handler and source default to billing and mobile; upgradeSubscription may be null.
     */
    @yt4("/payment/createLicenseOrder?method=payment.createLicenseOrder")
    suspend fun getPaymentOrder(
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
    ): LicenseOrderResponse

    @yt4("/payment/methodsForUpgrade?method=payment.methodsForUpgrade")
    suspend fun getMethodsForUpgrade(
        @j2a("productSku") productSku: String,
        @j2a("currencyCode") currencyCode: String,
        @j2a("contractId") contractId: Int,
        @j2a("fullPrice") fullPrice: Double,
    ): UpgradePriceResponse

    /**
     * Unlike the other calls here, this one carries wp8 rather than yt4.
     */
    @wp8("/payment/payViaSavedPaymentMethod?method=payment.payViaSavedPaymentMethod")
    suspend fun payViaSavedPaymentMethod(
        @j2a("uuid") uuid: String,
        @l2a params: Map<String, String>,
    ): PaymentResponse
}
