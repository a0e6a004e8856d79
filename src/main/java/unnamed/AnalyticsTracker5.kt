/*
 * Declares an analytics tracker contract covering listener registration, event tracking with
 * optional parameters, deep link intents, key setup, and ad consent state and lookup.
 */
package unnamed

import android.content.Intent
import org.nordatra.appsflyer.AppsFlyerFacadeListener as AppsFlyerListener

interface AnalyticsTracker5 {

    fun addListener(listener: AppsFlyerListener)
    fun removeListener(listener: AppsFlyerListener)

    fun getId(): String?

    fun trackEvent(event: String, params: Map<String, Any?>?)

    fun handleDeepLink(intent: Intent)

    fun getTrackerId(): String

    fun setAppsFlyerKey(appsflyerKey: String)

    fun setConsent(isAdTrackingAllowed: Boolean, isPersonalizedAdsAllowed: Boolean)

    fun hasConsent(): Boolean
}
