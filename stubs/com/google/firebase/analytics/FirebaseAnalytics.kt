// Stand-in for Firebase Analytics (com.google.firebase.analytics), which no registry here serves; called members only.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

/** Sends nothing: collection, events and consent are only kept in this instance. */
class FirebaseAnalytics private constructor() {
    var collectionEnabled: Boolean = true
        private set
    var consent: Map<ConsentType, ConsentStatus> = emptyMap()
        private set

    fun setAnalyticsCollectionEnabled(enabled: Boolean) {
        collectionEnabled = enabled
    }

    fun logEvent(name: String, params: Bundle?) = Unit

    fun setConsent(consentSettings: Map<ConsentType, ConsentStatus>) {
        consent = consentSettings
    }

    enum class ConsentType { ANALYTICS_STORAGE, AD_STORAGE }

    enum class ConsentStatus { GRANTED, DENIED }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
    }

    object Param {
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }
}
