// Stand-in for Firebase Analytics (no Google services here): only the members the app calls.
// Events are logged and dropped.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {}

    fun logEvent(name: String, params: Bundle?) {
        Log.d(TAG, "dropped $name")
    }

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {}

    enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE }

    enum class ConsentStatus { GRANTED, DENIED }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
