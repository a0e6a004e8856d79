/*
 * Holds a store product's identity, type, price, currency and raw JSON.
 */
package org.nordatra.billing.data.external

internal data class BillingInfo(
    val sku: String,
    val type: String,
    val price: String,
    val currency: String,
    val originalJson: String,
)
