/*
 * Sends analytics to the Facebook SDK: init sets up the SDK, activates the app with the given key
 * and creates a logger, which trackEvent and logPurchase then pass their calls to.
 */
package org.nordatra.facebook

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

internal class FacebookAnalyticsFacadeImpl : FacebookAnalyticsFacade {

    /**
     * Null until init runs, and both tracking methods use safe calls, so any event or purchase
     * logged before init does nothing.
     */
    private var appEventsLogger: AppEventsLogger? = null

    override fun init(context: Context, facebookKey: String) {
        FacebookSdk.sdkInitialize(context)
        AppEventsLogger.activateApp(context.applicationContext as Application, facebookKey)

        appEventsLogger = AppEventsLogger.newLogger(context)
    }

    override fun trackEvent(event: String, params: Bundle?) {
        appEventsLogger?.logEvent(event, params)
    }

    override fun logPurchase(amount: BigDecimal, currency: Currency) {
        appEventsLogger?.logPurchase(amount, currency)
    }

}
