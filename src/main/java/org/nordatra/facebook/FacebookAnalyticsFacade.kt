package org.nordatra.facebook

import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

/** The Facebook app-events calls the marketing analytics make. */
interface FacebookAnalyticsFacade {
    fun init(context: Context, facebookKey: String)
    fun trackEvent(event: String, params: Bundle?)
    fun logPurchase(amount: BigDecimal, currency: Currency)
}
