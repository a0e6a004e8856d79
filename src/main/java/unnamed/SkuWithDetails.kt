/*
 * Pairs a private SKU string with per-option products, each possibly null.
 */
package unnamed

class SkuWithDetails(private val sku: String, val details: Map<PaymentOption, PaymentProduct?>)
