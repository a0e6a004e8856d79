/*
 * Turns AppsFlyer conversion data into marketing events and, for campaigns containing "watch",
 * into a signal that yields a landing-page URL for a web view. The handler registers with the
 * facade when it is built and unregisters inside onConversionDataSuccess, so conversion data is
 * handled once per instance. onConversionDataSuccess pushes true into a BehaviorSubject.
 * observeUrlForPrelandOnWebView maps each such emission to a URL built from the campaign and pid
 * read from SharedPreferences.
 */
package org.nordatra.app.appsflyerHandler

import android.content.SharedPreferences
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.appsflyer.AppsFlyerAnalyticsFacade
import org.nordatra.appsflyer.AppsFlyerFacadeListener
import org.nordatra.appsflyer.AppsFlyerPrefs
import org.nordatra.marketingAnalytics.MarketingAnalytics
import org.nordatra.marketingAnalytics.MarketingEvent

class AppsFlyerConversionHandler(
    private val marketingAnalytics: MarketingAnalytics,
    private val appsFlyerAnalyticsFacade: AppsFlyerAnalyticsFacade,
    private val appsFlyerPrefs: AppsFlyerPrefs,
    private val sharedPreference: SharedPreferences,
    private val tracker: AnalyticsTracker
) : AppsFlyerFacadeListener {
    /**
     * A BehaviorSubject replays the latest true to a subscriber that arrives after conversion data
     * was handled; within this class it is only fed when the campaign contains "watch".
     */
    private val observeConnectSubject = BehaviorSubject.create<Boolean>()

    init {
        appsFlyerAnalyticsFacade.addListener(this)
    }


    /**
     * Read from SharedPreferences under campaignKey on each access; null when nothing is stored.
     */
    private var campaign: String?
        get() = sharedPreference.getString(campaignKey, null)
        set(value) = sharedPreference.edit().putString(campaignKey, value).apply()

    private var pid: String?
        get() = sharedPreference.getString(pidKey, null)
        set(value) = sharedPreference.edit().putString(pidKey, value).apply()


    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {

        // The safe cast means a missing or non-string af_channel matches neither value, and then
        // no marketing event is tracked.
        val isLightAci = conversionData["af_channel"] as? String == "ACI_Display"
        val isSearchAci = conversionData["af_channel"] as? String == "ACI_Search"
        if (isLightAci) {
            marketingAnalytics.track(MarketingEvent.FullRegWyt)
        } else {
            if (isSearchAci) {
                marketingAnalytics.track(MarketingEvent.FullRegSearch)
            }
        }
        // A null campaign counts as not watch; any campaign containing "watch" as a substring
        // qualifies.
        val isMarketingWatch = campaign?.contains("watch") == true
        if (isMarketingWatch) {
            trackMarketingWatchSuccessActivation()
            appsFlyerPrefs.isMarketingWatchConfirm = true
            observeConnectSubject.onNext(true)
        }
        // Unregisters after the first successful conversion callback, whatever the channel or
        // campaign turned out to be.
        appsFlyerAnalyticsFacade.removeListener(this)
    }


    override fun observeUrlForPrelandOnWebView(): Observable<String> {
        return observeConnectSubject
            .hide()
            .map {
                // Both values are read again for each emission, so they reflect what is stored
                // when the signal arrives.
                val pid = pid
                val campaign = campaign
                // The first matching campaign marker picks the landing page
                val baseURL = when {
                    campaign?.contains("watch_catalog-child-ru") == true -> {
                        "https://shop.brand.example/catalog/detskie_gps_chasy/"
                    }

                    campaign?.contains("watch_pingo-jun-2g-ru") == true -> {
                        "https://shop.brand.example/catalog/detskie_gps_chasy/detskie_gps_chasy_pingo_junior_2g_bazovaya_litsenziya_prilozheniya/?oid=5036"
                    }

                    campaign?.contains("watch_shop-ru") == true -> "https://shop.brand.example/"
                    campaign?.contains("watch_gps-watch-en") == true -> "https://gps-watch.product.example/"
                    // Order matters: "watch_preland_eng_rk" also contains "watch_preland_eng", and
                    // "watch_preland_ru_rk" contains "watch_preland_ru", so the longer markers
                    // must be tested first to get their own page.
                    campaign?.contains("watch_preland_eng_rk") == true -> "https://offer.brand.example/en/pingo-watch-global/?rk=1"
                    campaign?.contains("watch_preland_ru_rk") == true || campaign?.contains("watch_preland_eng") == true -> "https://offer.brand.example/en/pingo-watch-global/"
                    campaign?.contains("watch_preland_ru") == true -> "https://offer.brand.example/ru/pingo-watch/"

                    else -> "https://gps-watch.product.example/"
                }

                // The separator depends on the base. A base that already has a query gets "&", for
                // example "...?oid=5036&utm_source=p1&utm_campaign=c1". Other bases get "?". A
                // null pid or campaign is concatenated as the text null.
                val url = baseURL +
                        (if (baseURL.contains("?")) "&" else "?") +
                        "utm_source=" + pid +
                        "&utm_campaign=" + campaign
                // The analytics event needs both values, but the URL is emitted either way.
                if (pid != null && campaign != null) {
                    trackMarketingWatch(url, pid, campaign)
                }
                return@map url
            }
    }


    private companion object {

        @Deprecated("Deprecated")
        const val campaignKey = "campaignKey"

        @Deprecated("Deprecated")
        const val pidKey = "pidKey"

        @Deprecated("Deprecated")
        const val EVENT_NAME_SUCCESS_ACTIVATION =
            "marketing_watch_licence_deep_link_activation"
    }


    private fun trackMarketingWatchSuccessActivation() {
        // The activation event carries only its action name, with no extra data.
        val event = AnalyticsEvent.Empty(
            action = EVENT_NAME_SUCCESS_ACTIVATION
        )
        tracker.track(event)
    }

    private fun trackMarketingWatch(
        url: String,
        pid: String,
        campaign: String
    ) {
        // Records the final URL together with the pid and campaign that produced it.
        val event = AnalyticsEvent.Map(
            action = "shop_contain_url",
            additionalData = buildMap {
                put("url", url)
                put("pid", pid)
                put("campaign", campaign)
            }
        )
        tracker.track(event)
    }


}
