package unnamed

/** The products of a sku as each payment method sells them (a method that does not sell it maps to null). */
interface ProductsLifecycle {
    suspend fun getSkuDetails(sku: String): Map<PaymentOption, PaymentProduct?>?
}
