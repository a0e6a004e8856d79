/*
 * Wraps the AppsFlyer SDK singleton for attribution, event logging, deep links and consent. init
 * configures and starts the SDK with a conversion listener. On the first successful conversion,
 * that listener records an attribution event through tracker, persists campaign, pid and channel,
 * and forwards the raw data to registered listeners. A flag kept in sharedPreference marks
 * attribution as done, so later conversions, including those after restarts, return early. The
 * AnalyticsTracker5 methods delegate to the same SDK calls and to init.
 */
package org.nordatra.appsflyer

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.appsflyer.AFLogger
import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import timber.log.Timber
import unnamed.AnalyticsTracker5

class AppsFlyerAnalyticsFacadeImpl(
    private val context: Context,
    private val sharedPreference: SharedPreferences,
    private val tracker: AnalyticsTracker,
    private val appsFlyerPrefs: AppsFlyerPrefs
) : AppsFlyerAnalyticsFacade, AnalyticsTracker5 {

    /**
     * This is a set, so adding the same listener twice keeps one entry, and entries stay
     * referenced until removeListener.
     */
    private val listeners = mutableSetOf<AppsFlyerFacadeListener>()

    override fun getId(): String? = AppsFlyerLib.getInstance().getAppsFlyerUID(context)

    override fun init(appsflyerKey: String) {
        val conversionListener: AppsFlyerConversionListener = object : AppsFlyerConversionListener {
            override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
                // Attribution is tracked only once
                if (initialized) {
                    // Later callbacks, including those on later launches, neither track nor notify
                    // listeners.
                    return
                }
                for (attrName in conversionData.keys) {
                    Timber.d("APPSFLYER onConversionDataSuccess: attribute: " + attrName + " = " + conversionData[attrName])
                }
                val adgroup = conversionData["adgroup"] as String?
                val channel = conversionData["af_channel"] as String?
                val mediaSource = conversionData["mediaSource"] as String?
                var network = conversionData["media_source"] as String?
                if (network == null && "Organic" == conversionData["af_status"]) {
                    network = "Organic"
                }

                // These are written to sharedPreference first, and the event map below reads them
                // back through the getters; apply updates the in-memory values right away.
                campaign = conversionData["campaign"] as String?
                pid = conversionData["pid"] as String?
                tracker.track(AnalyticsEvent.Map(
                        action = "appsflyer_attribution",
                        additionalData = mapOf(
                                "network" to (network ?: ""),
                                "campaign" to (campaign ?: ""),
                                "adgroup" to (adgroup ?: ""),
                                "pid" to (pid ?: ""),
                                "mediaSource" to (mediaSource ?: ""),
                                "channel" to (channel ?: "")
                        )
                ))
                // This is set only after tracking, so an exception from tracker leaves it false
                // and a later conversion callback runs the whole path again.
                initialized = true
                // A null channel keeps whatever value channelValue held before.
                channel?.let { appsFlyerPrefs.channelValue = it }
                listeners.forEach {
                    it.onConversionDataSuccess(conversionData)
                }
            }

            override fun onConversionDataFail(errorMessage: String) {
                Timber.d("APPSFLYER: error onConversionDataFail : " + errorMessage)
                // Failures are reported under the activation-error event name, while
                // onAttributionFailure below only logs.
                trackActivationError(errorMessage)
            }

            override fun onAppOpenAttribution(attributionData: Map<String, String>) {
                for (attrName in attributionData.keys) {
                    Timber.d("APPSFLYER onAppOpenAttribution: attribute: " + attrName + " = " + attributionData[attrName])
                }
            }

            override fun onAttributionFailure(errorMessage: String) {
                Timber.d("APPSFLYER: error onAttributionFailure : " + errorMessage)
            }
        }
        // Configuration calls come before init, and start follows init. setAppsFlyerKey reruns
        // this whole sequence, with a new conversion listener each time.
        AppsFlyerLib.getInstance().setLogLevel(AFLogger.LogLevel.DEBUG)
        AppsFlyerLib.getInstance().setOneLinkCustomDomain("l.app-alpha.example", "l.app-beta.example", "p.app-beta.example", "p.app-alpha.example")
        AppsFlyerLib.getInstance().setHost("", "appsflyersdk.com")
        AppsFlyerLib.getInstance().init(appsflyerKey, conversionListener, context)
        AppsFlyerLib.getInstance().start(context)
    }

    /**
     * Backed by sharedPreference, so it survives process restarts and defaults to false.
     */
    private var initialized: Boolean
        get() = sharedPreference.getBoolean(initializedKey, false)
        set(value) {
            sharedPreference.edit().putBoolean(initializedKey, value).apply()
        }

    private var campaign: String?
        get() = sharedPreference.getString(appsFlyerCampaignKey, null)
        set(value) {
            sharedPreference.edit().putString(appsFlyerCampaignKey, value).apply()
        }

    private var pid: String?
        get() = sharedPreference.getString(appsFlyerPidKey, null)
        set(value) {
            sharedPreference.edit().putString(appsFlyerPidKey, value).apply()
        }

    override fun addListener(listener: AppsFlyerFacadeListener) {
        listeners.add(listener)
    }

    override fun trackEvent(event: String, params: Map<String, Any?>?) {
        AppsFlyerLib.getInstance().logEvent(context, event, params)
    }

    override fun removeListener(listener: AppsFlyerFacadeListener) {
        listeners.remove(listener)
    }

    /** Set by the last setConsent; none is assumed before it runs. */
    @Volatile
    private var adTrackingAllowed = false

    override fun handleDeepLink(intent: Intent) {
        AppsFlyerLib.getInstance().performOnDeepLinking(intent, context)
    }

    /**
     * Yields an empty string when the SDK returns no ID.
     */
    override fun getTrackerId(): String = getId().orEmpty()

    override fun setAppsFlyerKey(appsflyerKey: String) = init(appsflyerKey)

    /**
     * Sends GDPR consent to the SDK, but only the ad-tracking choice is kept locally for
     * hasConsent.
     */
    override fun setConsent(isAdTrackingAllowed: Boolean, isPersonalizedAdsAllowed: Boolean) {
        AppsFlyerLib.getInstance().setConsentData(
            AppsFlyerConsent.forGDPRUser(isAdTrackingAllowed, isPersonalizedAdsAllowed)
        )
        adTrackingAllowed = isAdTrackingAllowed
    }

    override fun hasConsent(): Boolean = adTrackingAllowed

    /**
     * These are keys into sharedPreference; renaming initializedKey would make the next conversion
     * be tracked again.
     */
    private companion object {
        const val initializedKey = "appsFlyerInitializedKey"
        const val appsFlyerCampaignKey = "appsFlyerCampaignKey"
        const val appsFlyerPidKey = "appsFlyerPidKey"
        const val EVENT_NAME_ERROR_ACTIVATION = "marketing_watch_licence_deep_link_error"
    }

    /**
     * The event carries the error message as its only additional entry.
     */
    private fun trackActivationError(error: String) {
        tracker.track(AnalyticsEvent.Map(
                action = EVENT_NAME_ERROR_ACTIVATION,
                additionalData = mapOf("error" to error)
        ))
    }

}
