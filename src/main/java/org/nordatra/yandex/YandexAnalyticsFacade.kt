package org.nordatra.yandex

import android.content.Context
import java.util.Currency

/** The AppMetrica calls the marketing analytics make: events, revenue and the user profile. */
interface YandexAnalyticsFacade {
    fun init(context: Context, yandexKey: String)
    fun trackEvent(event: String, params: Map<String, Any>?)
    fun trackPurchaseRevenue(price: Double, currency: Currency, sku: String?)
    fun setChildrenProfileValues(count: Int, hasAndroid: Boolean, hasIOS: Boolean, hasWatch: Boolean)
    fun trackUserOpenFunction(functionName: String)
}
