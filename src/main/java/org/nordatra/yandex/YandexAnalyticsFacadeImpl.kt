/*
 * Wraps the Yandex Metrica SDK for analytics. init activates it with crash, native crash and
 * location reporting turned off, enables activity auto tracking and then sets a flag. Every
 * tracking method returns early until that flag is set. Events and revenue are flushed right after
 * they are reported, while user profile updates are only reported.
 */
package org.nordatra.yandex

import android.app.Application
import android.content.Context

import com.yandex.metrica.Revenue
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yandex.metrica.h
import com.yandex.metrica.profile.Attribute.customBoolean
import com.yandex.metrica.profile.Attribute.customCounter
import com.yandex.metrica.profile.Attribute.customNumber
import com.yandex.metrica.profile.UserProfile

import java.util.Currency

internal class YandexAnalyticsFacadeImpl : YandexAnalyticsFacade {

    /**
     * Set only as the last step of init. While it is false, every tracking call is dropped.
     */
    private var yandexMetricaInitialized: Boolean = false

    override fun init(context: Context, yandexKey: String) {
        val config = YandexMetricaConfig
            .newConfigBuilder(yandexKey)
            .withCrashReporting(false)
            .withLocationTracking(false)
            .withNativeCrashReporting(false)
            .build()
        // If activation or the cast below throws, the flag stays false and later tracking calls
        // are ignored.
        YandexMetrica.activate(
            context,
            h.cpcwh(
                config,
                listOf(
                    "https://startup.mobile.yandex.net",
                    "https://startup.mobile.webvisor.com",
                    "https://u.startup.mobile.webvisor.com"
                )
            )
        )
        // Assumes applicationContext is an Application, and any other type throws
        // ClassCastException.
        val application = context.applicationContext as Application
        YandexMetrica.enableActivityAutoTracking(application)
        yandexMetricaInitialized = true
    }

    override fun trackEvent(event: String, params: Map<String, Any>?) {
        if (yandexMetricaInitialized.not()) return
        YandexMetrica.reportEvent(event, params)
        // Flushes after each event instead of leaving it in the SDK's buffer.
        YandexMetrica.sendEventsBuffer()
    }

    override fun trackPurchaseRevenue(price: Double, currency: Currency, sku: String?) {
        if (yandexMetricaInitialized.not()) return
        // Each purchase is reported as one unit of the given SKU, which may be null. Price and
        // currency are passed through unchanged.
        YandexMetrica.reportRevenue(
            Revenue.newBuilder(price, currency)
                .withProductID(sku)
                .withQuantity(1)
                .build()
        )
        YandexMetrica.sendEventsBuffer()
    }

    override fun setChildrenProfileValues(
        count: Int,
        hasAndroid: Boolean,
        hasIOS: Boolean,
        hasWatch: Boolean
    ) {
        if (yandexMetricaInitialized.not()) return
        // The child count is stored as a number, so 3 becomes 3.0. has_child_with_new_geo is
        // always sent as true, whatever the arguments are. Unlike events, this update is not
        // flushed.
        val userProfile = UserProfile.newBuilder()
            .apply(customNumber(NUMBER_children_count).withValue(count.toDouble()))
            .apply(customBoolean(HAS_CHILD_WITH_NEW_GEO).withValue(true))
            .apply(customBoolean(BOOLEAN_has_android_child).withValue(hasAndroid))
            .apply(customBoolean(BOOLEAN_has_ios_child).withValue(hasIOS))
            .apply(customBoolean(BOOLEAN_has_watch_child).withValue(hasWatch))
            .build()
        YandexMetrica.reportUserProfile(userProfile)
    }

    override fun trackUserOpenFunction(functionName: String) {
        if (yandexMetricaInitialized.not()) return
        // Each call adds 1 to a counter attribute named after functionName, so opening the same
        // function three times gives 3.
        val userProfile = UserProfile.newBuilder()
            .apply(customCounter(functionName).withDelta(1.0))
            .build()
        YandexMetrica.reportUserProfile(userProfile)
    }

    /**
     * Profile attribute keys used by setChildrenProfileValues.
     */
    private companion object {
        const val NUMBER_children_count = "children_count"
        const val BOOLEAN_has_android_child = "has_android_child"
        const val BOOLEAN_has_ios_child = "has_ios_child"
        const val BOOLEAN_has_watch_child = "has_watch_child"
        const val HAS_CHILD_WITH_NEW_GEO = "has_child_with_new_geo"
    }

}
