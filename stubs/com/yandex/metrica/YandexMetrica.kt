// Stand-in for Yandex AppMetrica (no AppMetrica service here): only the members the app calls.
// Events, revenue and profiles are logged and dropped.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log
import com.yandex.metrica.profile.UserProfile

object YandexMetrica {
    private const val TAG = "YandexMetrica"

    @JvmStatic
    fun activate(context: Context, config: YandexMetricaConfig) {}

    @JvmStatic
    fun enableActivityAutoTracking(application: Application) {}

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any>?) {
        Log.d(TAG, "dropped $eventName")
    }

    @JvmStatic
    fun sendEventsBuffer() {}

    @JvmStatic
    fun reportRevenue(revenue: Revenue) {
        Log.d(TAG, "dropped revenue")
    }

    @JvmStatic
    fun reportUserProfile(profile: UserProfile) {
        Log.d(TAG, "dropped user profile")
    }
}
