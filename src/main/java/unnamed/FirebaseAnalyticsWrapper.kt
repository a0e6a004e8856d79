package unnamed

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsWrapper : AnalyticsGateway {

    /**
     * Stays null until initialize runs; until then all logging and consent calls do nothing.
     */
    private var analytics: FirebaseAnalytics? = null

    override fun initialize(appContext: Context, shouldEnableAnalyticsCollection: Boolean) {
        analytics = FirebaseAnalytics.getInstance(appContext)
        analytics?.setAnalyticsCollectionEnabled(shouldEnableAnalyticsCollection)
    }

    override fun logEvent(event: String, params: Bundle?) {
        analytics?.logEvent(event, params)
    }

    override fun setConsent(isAllowed: Boolean) {
        val status = if (isAllowed) FirebaseAnalytics.ConsentStatus.GRANTED
        else FirebaseAnalytics.ConsentStatus.DENIED

        // One decision sets both analytics and ad storage consent.
        analytics?.setConsent(mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
            FirebaseAnalytics.ConsentType.AD_STORAGE to status
        ))

        // Denying consent leaves the collection flag unchanged; only a grant turns collection on.
        if (isAllowed) {
            analytics?.setAnalyticsCollectionEnabled(true)
        }
    }
}
