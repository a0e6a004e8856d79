// Stand-in for the Facebook SDK's app events (no Facebook service here): only the members the app
// calls. Events are logged and dropped.
package com.facebook.appevents

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import java.math.BigDecimal
import java.util.Currency

class AppEventsLogger private constructor() {

    fun logEvent(eventName: String, parameters: Bundle?) {
        Log.d(TAG, "dropped $eventName")
    }

    fun logPurchase(purchaseAmount: BigDecimal, currency: Currency) {
        Log.d(TAG, "dropped purchase $purchaseAmount $currency")
    }

    companion object {
        private const val TAG = "AppEventsLogger"

        @JvmStatic
        fun activateApp(application: Application, applicationId: String?) {}

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
