// Stand-in for the AppsFlyer attribution SDK (com.appsflyer), which no registry here serves; called members only.
package com.appsflyer

import android.content.Context
import android.content.Intent

/** Sends nothing and never calls back: no attribution arrives, the device has no AppsFlyer id. */
class AppsFlyerLib private constructor() {
    var consentData: AppsFlyerConsent? = null
        private set

    fun getAppsFlyerUID(context: Context): String? = null

    fun setLogLevel(level: AFLogger.LogLevel) = Unit

    fun setOneLinkCustomDomain(vararg domains: String) = Unit

    fun setHost(hostPrefix: String, hostName: String) = Unit

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = this

    fun start(context: Context) = Unit

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) = Unit

    fun performOnDeepLinking(intent: Intent, context: Context) = Unit

    fun setConsentData(consent: AppsFlyerConsent) {
        consentData = consent
    }

    companion object {
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
