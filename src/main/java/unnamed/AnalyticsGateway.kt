package unnamed

import android.content.Context
import android.os.Bundle

/**
 * An analytics service the app logs events to and passes the user's consent on to (Firebase:
 * FirebaseAnalyticsWrapper).
 */
interface AnalyticsGateway {
    fun initialize(appContext: Context, shouldEnableAnalyticsCollection: Boolean)

    fun logEvent(event: String, params: Bundle?)

    fun setConsent(isPersonalizedAdsAllowed: Boolean)
}
