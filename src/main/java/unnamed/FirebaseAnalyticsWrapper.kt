/*
 * Routes analytics events, screen views and consent updates to the Firebase Analytics SDK. init
 * must run first, because it creates the SDK instance that every other method reaches through a
 * null-safe call and sets whether collection starts out enabled. setConsent can later switch
 * collection on.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import org.nordatra.firebase.FirebaseAnalyticsFacade

class FirebaseAnalyticsWrapper : FirebaseAnalyticsFacade {

    /**
     * Stays null until init runs; until then all logging and consent calls do nothing.
     */
    private var analytics: FirebaseAnalytics? = null

    override fun init(appContext: Context, shouldEnableAnalyticsCollection: Boolean) {
        analytics = FirebaseAnalytics.getInstance(appContext)
        analytics?.setAnalyticsCollectionEnabled(shouldEnableAnalyticsCollection)
    }

    override fun trackEvent(event: String, params: Bundle?) {
        analytics?.logEvent(event, params)
    }

    /**
     * The screen view carries the caller's title as the screen name and the activity's simple
     * class name as the screen class.
     */
    override fun trackCurrentScreen(screen: Activity, title: String) {
        analytics?.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to title,
                FirebaseAnalytics.Param.SCREEN_CLASS to screen.javaClass.simpleName
            )
        )
    }

    /**
     * One flag drives both analytics storage and ad storage consent, so the two always get the
     * same status.
     */
    override fun setConsent(isAllowed: Boolean) {
        val status = if (isAllowed) FirebaseAnalytics.ConsentStatus.GRANTED
        else FirebaseAnalytics.ConsentStatus.DENIED

        analytics?.setConsent(mapOf(
            FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE to status,
            FirebaseAnalytics.ConsentType.AD_STORAGE to status
        ))

        // Collection is only ever switched on here; denying consent leaves the earlier collection
        // setting as it was.
        if (isAllowed) {
            analytics?.setAnalyticsCollectionEnabled(true)
        }
    }
}
