/*
 * Forwards events and purchases to an AppEventLogger that exists only after initialize has run, so
 * calls made before it are silently dropped.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.os.Bundle
import java.math.BigDecimal
import java.util.Currency

internal class FacebookAnalytics : AnalyticsTracker4 {

    private var sdk: AppEventLogger? = null

    override fun logEvent(event: String, params: Bundle?) {
        sdk?.logEvent(event, params)
    }

    override fun logPurchase(amount: BigDecimal, currency: Currency) {
        sdk?.logPurchase(amount, currency)
    }

    override fun initialize(context: Context, facebookKey: String) {
        SdkInitializer.initialize(context)

        // The cast throws ClassCastException if applicationContext is not an Application.
        AppEventLogger.initialize(context.applicationContext as Application, facebookKey)
        sdk = AppEventLogger.build(context)
    }
}
