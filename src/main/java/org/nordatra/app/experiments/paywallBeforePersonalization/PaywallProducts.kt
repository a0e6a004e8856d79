/*
 * Holds one paywall product's price text and its store SKU.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization

data class PaywallProducts(
    val price: String,
    val sku: String
)
