package org.nordatra.billing.domain.external

/** A store product as the app shows it: its id, its price text and the price as a number. */
data class AppSkuDetails(
    val sku: String,
    val price: String,
    val priceAmount: Double,
)
