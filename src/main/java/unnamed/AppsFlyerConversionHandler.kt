/*
 * Derives a shop link from the campaign and pid keys kept in shared preferences once attribution
 * conversion data confirms a watch campaign. The handler registers itself with the facade at
 * construction. On the first successful conversion callback it unregisters and, for a watch
 * campaign, logs the activation, stores the confirmation flag and pushes true into a subject.
 * Subscribers to observeShopUrl turn each pushed value into a link with tracking query parameters
 * and log that link.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.analytics.domain.model.AnalyticsEvent

internal class AppsFlyerConversionHandler(
    private val appsFlyerAnalyticsFacade: AppsFlyerAnalyticsFacade,
    private val appsFlyerPrefs: MarketingPreferences,
    private val sharedPreference: SharedPreferences,
    private val tracker: AnalyticsTracker
) : AppsFlyerListener {

    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives after the
     * conversion still receives it. Only true is ever pushed.
     */
    private val conversionSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * Read from preferences on every access, so it can be null and reflects the latest stored
     * value.
     */
    private val campaignKey
        get() = sharedPreference.getString(CAMPAIGN_KEY, null)

    private val pidKey
        get() = sharedPreference.getString(PID_KEY, null)

    init {
        // Registration happens in the constructor, so the handler must exist before conversion
        // data arrives or the callback is missed.
        appsFlyerAnalyticsFacade.addListener(this)
    }

    fun observeShopUrl(): Observable<String> = conversionSubject.hide().map {
        // The keys are copied once per emission so the branch choice, the query string and the
        // tracking all use the same values.
        val campaignKey = campaignKey
        val pidKey = pidKey

        // Branch order matters because contains matches substrings. A campaign
        // "x_watch_preland_ru_rk" would also match "watch_preland_ru", but the earlier branch
        // catches it first.
        when {
            campaignKey?.contains("watch_catalog-child-ru") == true -> "https://shop.example/catalog/detskie_gps_chasy/"
            campaignKey?.contains("watch_pingo-jun-2g-ru") == true -> "https://shop.example/catalog/detskie_gps_chasy/detskie_gps_chasy_pingo_junior_2g_bazovaya_litsenziya_prilozheniya/?oid=5036"
            campaignKey?.contains("watch_shop-ru") == true -> "https://shop.example/"
            campaignKey?.contains("watch_gps-watch-en") == true -> "https://gps-watch.example/"
            campaignKey?.contains("watch_preland_eng_rk") == true -> "https://offer.example/en/pingo-watch-global/?rk=1"
            campaignKey?.contains("watch_preland_ru_rk") == true || campaignKey?.contains("watch_preland_eng") == true -> "https://offer.example/en/pingo-watch-global/"
            campaignKey?.contains("watch_preland_ru") == true -> "https://offer.example/ru/pingo-watch/"
            else -> "https://gps-watch.example/"
        }.let { url ->
            url + (if (url.contains("?")) "&" else "?") + "utm_source=$pidKey&utm_campaign=$campaignKey"
        }.also { url ->
            if (
                pidKey != null &&
                campaignKey != null
            ) {
                // This runs inside map, so every value that each subscriber receives logs the link
                // again. A null pid or campaign still appears in the query as the text "null", but
                // then nothing is logged.
                trackShopUrl(url, pidKey, campaignKey)
            }
        }

    }

    override fun onConversionDataSuccess(conversionData: Map<String, Any>) {
        // The test reads the stored campaign key, not the callback's map.
        if (campaignKey?.contains("watch") == true) {
            trackDeepLinkActivation()
            appsFlyerPrefs.setMarketingWatchConfirm(true)
            conversionSubject.onNext(true)
        }
        // The listener is removed after the first callback whatever the campaign, so later
        // conversion callbacks are not handled.
        appsFlyerAnalyticsFacade.removeListener(this)
    }

    private fun trackShopUrl(
        url: String,
        pid: String,
        campaign: String
    ) {
        tracker.track(
            AnalyticsEvent.Map(
                eventName = "shop_contain_url",
                params = mapOf(
                    "url" to url,
                    "pid" to pid,
                    "campaign" to campaign
                )
            )
        )
    }

    private fun trackDeepLinkActivation() {
        tracker.track(
            AnalyticsEvent.Empty("marketing_watch_licence_deep_link_activation")
        )
    }

    private companion object {

        private const val CAMPAIGN_KEY = "campaignKey"
        private const val PID_KEY = "pidKey"

    }

}
