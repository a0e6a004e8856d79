/*
 * Wraps Firebase Remote Config as the app's RemoteConfig, kept as one shared instance created
 * through initialize or instance(). Construction sets a 12-hour minimum fetch interval and loads
 * XML defaults. It then posts a fetchAndActivate call to App.HANDLER, and when that call completes
 * the paywall experiment from Koin is told the config is ready. Each getter reads one fixed key
 * from the shared FirebaseRemoteConfig, so it returns defaults or cached values until activation
 * has finished.
 */
package org.nordatra.app

import android.text.TextUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.util.concurrent.TimeUnit
import org.nordatra.paywalls.experiments.FirstPaywallPredictExperiment
import org.koin.java.KoinJavaComponent

class RemoteConfigFireBaseImpl private constructor() : RemoteConfig {

    companion object {

        private const val SCREEN_PAYMENT_SINGLE_SLIDE = "screen_payment_single_slide_enabled"
        private const val FIRST_DAY_REMINDER = "first_day_discount_hours_left"
        private const val ASK_BUY_WATCH_ADD = "ask_buy_at_add_watch"
        private const val DASHBOARD_LIMITS_BLOCK = "dashboard_limits_block"
        private const val EXPLAIN_SCREEN = "explain_screen_enabled"
        private const val FUNCTIONS_RED_DOTS = "function_red_dots"
        private const val CUSTOM_PURCHASES = "custom_purchases_json"

        private const val MAP_OSM_ENABLE = "map_osm_enable"
        private const val MAP_OSM_TILES_SERVERS = "map_osm_tiles_servers"

        private const val POPUP_MEGAFON_V2 = "popup_megafon_v2_enabled"

        /**
         * Assigned only inside the synchronized initializeInternal; once set it is never replaced.
         */
        private var sharedInstance: RemoteConfigFireBaseImpl? = null

        /**
         * With async true the instance is built on a new thread, so a caller that reads
         * sharedInstance right away may still find it null.
         */
        fun initialize(async: Boolean) {
            if (async) {
                Thread { initializeInternal() }.start()
            } else {
                initializeInternal()
            }
        }

        @Synchronized
        private fun initializeInternal() {
            // Makes repeated or concurrent initialization a no-op, so only the first call
            // constructs the instance and schedules a fetch.
            if (sharedInstance != null) return
            sharedInstance = RemoteConfigFireBaseImpl()
        }

        @JvmStatic
        fun instance(): RemoteConfigFireBaseImpl {
            if (sharedInstance == null) {
                // This runs synchronously, so sharedInstance is normally set by the time the next
                // line reads it.
                initialize(async = false)
            }
            return sharedInstance ?: RemoteConfigFireBaseImpl()
        }
    }

    private val mFirebaseRemoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    init {
        // 12 hours is 43200 seconds; fetches made within that interval of the last one are served
        // from Firebase's cache.
        val fetchInterval = TimeUnit.HOURS.toSeconds(12)
        val configSetting = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchInterval)
                .build()

        mFirebaseRemoteConfig.setConfigSettingsAsync(configSetting)
        // These XML defaults are what every getter returns until fetched values are activated.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Fetch on the main handler and notify the paywall experiment once done
        App.HANDLER.post { mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { loadedConfigComplete() } }
    }

    override fun getBoolean(key: String): Boolean = mFirebaseRemoteConfig.getBoolean(key)

    override fun getString(key: String): String = mFirebaseRemoteConfig.getString(key)

    override fun getPurchases(): String = mFirebaseRemoteConfig.getString(CUSTOM_PURCHASES)

    override fun isBuyAtWatchAdd(): Boolean = mFirebaseRemoteConfig.getBoolean(ASK_BUY_WATCH_ADD)

    override fun isExplainScreenEnabled(): Boolean = mFirebaseRemoteConfig.getBoolean(EXPLAIN_SCREEN)

    override fun isDashboardBlockEnabled(): Boolean = mFirebaseRemoteConfig.getBoolean(DASHBOARD_LIMITS_BLOCK)

    /**
     * The remote value is read as a double and truncated, so 23.9 becomes 23.
     */
    override fun getFirstDayDiscountHoursLeft(): Int = mFirebaseRemoteConfig.getDouble(FIRST_DAY_REMINDER).toInt()

    override fun isPaymentSingleSlideScreen(): Boolean = mFirebaseRemoteConfig.getBoolean(SCREEN_PAYMENT_SINGLE_SLIDE)

    override fun isRedDotsEnabled(): Boolean = mFirebaseRemoteConfig.getBoolean(FUNCTIONS_RED_DOTS)

    override fun getMapOsmEnable(): Boolean = mFirebaseRemoteConfig.getBoolean(MAP_OSM_ENABLE)

    override fun getMapOsmTilesServers(): List<String> {
        var urls = mFirebaseRemoteConfig.getString(MAP_OSM_TILES_SERVERS)
        if (TextUtils.isEmpty(urls)) {
            return ArrayList()
        }

        val list = urls.split(",")
        val resultList = ArrayList<String>()
        list.forEach { item ->
            if (!TextUtils.isEmpty(urls) && item.startsWith("https://") && item.contains(".")) {
                resultList.add(item)
            }
        }

        return resultList
    }

    override fun isMegafonPopupEnabled(): Boolean = mFirebaseRemoteConfig.getBoolean(POPUP_MEGAFON_V2)

    /**
     * This runs after fetchAndActivate completes, whether it succeeded or failed, so the
     * experiment is notified in both cases.
     */
    private fun loadedConfigComplete() {
        KoinJavaComponent.get<FirstPaywallPredictExperiment>(FirstPaywallPredictExperiment::class.java).configuredRemoteConfig()
    }
}
