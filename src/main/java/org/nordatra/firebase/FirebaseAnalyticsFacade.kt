package org.nordatra.firebase

import android.app.Activity
import android.content.Context
import android.os.Bundle

/** The Firebase Analytics calls the marketing analytics and the consent manager make. */
interface FirebaseAnalyticsFacade {
    fun init(appContext: Context, shouldEnableAnalyticsCollection: Boolean)
    fun trackEvent(event: String, params: Bundle?)
    fun trackCurrentScreen(screen: Activity, title: String)
    fun setConsent(isPersonalizedAdsAllowed: Boolean)
}
