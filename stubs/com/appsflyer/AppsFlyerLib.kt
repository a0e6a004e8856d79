// Stand-in for the AppsFlyer SDK (no attribution service here): only the members the app calls.
// Nothing is sent: events are logged and dropped, no conversion data ever arrives, there is no UID.
package com.appsflyer

import android.content.Context
import android.util.Log

class AppsFlyerLib private constructor() {

    fun getAppsFlyerUID(context: Context): String? = null

    fun setLogLevel(level: AFLogger.LogLevel) {}

    fun setOneLinkCustomDomain(vararg domains: String) {}

    fun setHost(hostPrefix: String, hostName: String) {}

    fun init(devKey: String, conversionListener: AppsFlyerConversionListener?, context: Context): AppsFlyerLib = this

    fun start(context: Context) {}

    fun logEvent(context: Context, eventName: String, eventValues: Map<String, Any?>?) {
        Log.d(TAG, "dropped $eventName")
    }

    companion object {
        private const val TAG = "AppsFlyerLib"
        private val instance = AppsFlyerLib()

        @JvmStatic
        fun getInstance(): AppsFlyerLib = instance
    }
}
