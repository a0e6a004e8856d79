package org.nordatra.billing.domain.external

import java.io.Serializable
import java.util.Currency

/** A store product as the app shows it; paywalls' arguments carry it as a Serializable. */
interface AppSkuDetails : Serializable, unnamed.PricedProduct {
    val currency: Currency
    val sku: String
    val fmkSku: String
    val title: String
    override val price: String
    val introductoryPrice: String
    val priceCurrencyCode: String
    override val priceAmount: Double
    val type: Type
    val market: String

    val isSubscription: Boolean
        get() = type == Type.Subscription

    fun copy(title: String): AppSkuDetails

    enum class Type { Subscription, Consumable, NonConsumable }
}
