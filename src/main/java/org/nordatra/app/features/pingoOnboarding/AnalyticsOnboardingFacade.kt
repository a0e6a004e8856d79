/*
 * Groups onboarding persistence and analytics. A shared-preferences flag records whether
 * onboarding was finished. The track methods send tutorial and step events through either the
 * general tracker or the marketing analytics.
 */
package org.nordatra.app.features.pingoOnboarding

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.analytics.domain.model.AnalyticsSystem
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

class AnalyticsOnboardingFacade(
    private val sharedPreferences: SharedPreferences,
    private val analyticsTracker: AnalyticsTracker,
    private val marketingAnalytics: MarketingAnalytics,
) {

    fun isOnboardingFinished(): Boolean {
        // Defaults to false, so onboarding counts as unfinished until setOnboardingFinished(true)
        // has been stored.
        return sharedPreferences.getBoolean(OPENED_PINGO_ONBOARDING_KEY, false)
    }

    fun setOnboardingFinished(value: Boolean) {
        // apply() updates the in-memory value at once but writes to disk asynchronously.
        sharedPreferences.edit().putBoolean(OPENED_PINGO_ONBOARDING_KEY,value).apply()
    }

    fun trackBeginTutorial() {
        // Goes only to the three listed systems, without locale data and not as a unique event.
        analyticsTracker.track(
            AnalyticsEvent.Empty("tutorial_begin", false, false),
            mutableListOf(
                AnalyticsSystem.APPSFLYER,
                AnalyticsSystem.FIREBASE,
                AnalyticsSystem.FACEBOOK,
            )
        )
    }

    fun trackCompleteTutorial() {
        marketingAnalytics.track(MarketingEvent.CompleteTutorial)
    }

    fun trackEvent(eventName: String) {
        // Unlike trackBeginTutorial, this adds locale data, marks the event unique and passes no
        // system list.
        analyticsTracker.track(AnalyticsEvent.Empty(action = eventName, addLocaleData = true, unique = true))
    }

    // The event name is a guess.
    /** The onboarding's last button asks for the notification permission. */
    fun trackPermissionRequested() = trackEvent("onboarding_permission_requested")

    companion object {
        private const val OPENED_PINGO_ONBOARDING_KEY = "opened_pingo_onboarding_experiment"
    }
}
