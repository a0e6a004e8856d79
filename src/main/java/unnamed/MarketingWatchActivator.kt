/*
 * Watches incoming deeplinks, reports each one to analytics and keeps only those whose campaign
 * starts with "watch". A kept deeplink has its campaign and media stored in prefs, and the confirm
 * flag is set before true is pushed into campaignSubject. getShopLink turns each such signal into
 * a shop URL, choosing the base link by campaign prefix and adding the stored media and campaign
 * as query parameters. activateWhenPossible must be called to start the subscription, and
 * getShopLink emits nothing until one watch campaign has passed.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

class MarketingWatchActivator(
    private val deeplinkInteractor: DeeplinkInteractor,
    private val marketingWatchPrefs: MarketingWatchPrefs,
    private val analyticsFacade: MarketingDeepLinkAnalytics
) {
    private val compositeDisposable = CompositeDisposable()
    /**
     * Created without an initial value, so getShopLink subscribers get nothing until the first
     * matching deeplink; after that, late subscribers get the latest true at once.
     */
    private val campaignSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    private fun getMarketingWatchCampaignSource(): Observable<WebDeeplink>? {
        Logger.tag("Watch_activator").log("попал в getMarketingWatchCampaignSource()")
        return deeplinkInteractor.observeDeeplinks()
            .doOnNext {
                Logger.tag("Watch_activator").log("1.1 media value = ${it.media}")
                Logger.tag("Watch_activator").log("1.2 campaign value = ${it.campaign}")
                Logger.tag("Watch_activator").log("1.3 isDeferred value = ${it.isDeferred}")
                // This runs before the campaign filter, so deeplinks that are not watch campaigns
                // are still reported.
                analyticsFacade.sendLicenceLinkDeferred(
                    mediaSource = it.media.toString(),
                    campaign = it.campaign.toString(),
                    isDeferred = it.isDeferred
                )
            }
            .filter { it.campaign.toString().startsWith("watch") }
            .doOnNext {
                // The prefs are written upstream of the subscriber, so by the time campaignSubject
                // emits, getShopLink's map reads the values of this same deeplink.
                marketingWatchPrefs.marketingWatchCampaign = it.campaign.toString()
                marketingWatchPrefs.marketingWatchMedia = it.media.toString()
                Logger.tag("Watch_activator").log("Прошел фильтр по campaign")
            }
            .doOnSubscribe { Logger.tag("Watch_activator").log("doOnSubscribe getMarketingWatchCampaignSource") }
    }

    private fun handleActivationError(throwable: Throwable) {
        analyticsFacade.sendLicenceLinkError()
        CrashReporter.recordNonFatal(throwable)
    }

    private fun subscribeToDeeplinkCampaign() {
        Logger.tag("Watch_activator").log("subscribeToDeeplinkCampaign")
        val source = getMarketingWatchCampaignSource()
            ?.doOnNext { Logger.tag("Watch_activator").log("getMarketingWatchCampaignSource().doOnNext") }
            ?.applySchedulers()
        // If source is null, no disposable is made and nothing is added, so a later
        // activateWhenPossible call will try to subscribe again.
        val disposable = source?.subscribe(
            {
                analyticsFacade.sendLicenceLinkActivation()
                marketingWatchPrefs.isMarketingWatchConfirm = true
                campaignSubject.onNext(true)
                Logger.tag("Watch_activator").log("Marketing Deeplink Confirm = ${marketingWatchPrefs.isMarketingWatchConfirm}")
            },
            {
                // An error ends the stream, but its disposable stays in compositeDisposable, so
                // later activateWhenPossible calls do not subscribe again.
                handleActivationError(it)
                Logger.tag("Watch_activator").log(it.message.toString())
            }
        )
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    fun activateWhenPossible() {
        Logger.tag("Watch_activator").log("попал в activateWhenPossible")
        // Makes repeated calls a no-op once one subscription has been added; nothing shown ever
        // clears compositeDisposable.
        if(compositeDisposable.size() == 0) {
            Logger.tag("Watch_activator").log("прошел compositeDisposable.size()")
            subscribeToDeeplinkCampaign()
        }
    }

    fun getShopLink(): Observable<String> {

        // hide() stops callers from casting the result back to a subject and pushing values into
        // it.
        return campaignSubject
            .hide()
            .map {
                val media = marketingWatchPrefs.marketingWatchMedia
                val campaign = marketingWatchPrefs.marketingWatchCampaign
                // Branches are tried top to bottom and the first prefix match wins, so
                // "watch_preland_eng_rk2" gets the ENG_RK link even though it also starts with
                // WATCH_PRELAND_ENG.
                val baseLink = when {
                    /*"_rk" campaigns are checked before the campaigns they start with*/
                    campaign.startsWith(WATCH_PRELAND_RU_RK) -> {
                        "https://offer.watchstore.example/ru/pingo-watch/?rk=1"
                    }
                    campaign.startsWith(WATCH_PRELAND_RU) -> {
                        "https://offer.watchstore.example/ru/pingo-watch/"
                    }

                    campaign.startsWith(WATCH_PRELAND_ENG_RK) -> {
                        "https://offer.watchstore.example/en/pingo-watch-global/?rk=1"
                    }
                    campaign.startsWith(WATCH_PRELAND_ENG) -> {
                        "https://offer.watchstore.example/en/pingo-watch-global/"
                    }

                    /*Для deeplink campaign: "watch_pingo-jun-2g-ru "*/
                    campaign.startsWith(WATCH_PINGO_JUN_2G_RU) -> {
                        "https://shop.watchstore.example/catalog/detskie_gps_chasy/detskie_gps_chasy_pingo_junior_2g_bazovaya_litsenziya_prilozheniya/?oid=5036"
                    }

                    /*Для deeplink campaign: "watch_catalog-child-ru"*/
                    campaign.startsWith(WATCH_CATALOG_CHILD_RU) -> {
                        "https://shop.watchstore.example/catalog/detskie_gps_chasy/"
                    }

                    /*Для deeplink campaign: "watch_shop-ru "*/
                    campaign.startsWith(WATCH_SHOP_RU) -> {
                        "https://shop.watchstore.example/"
                    }

                    // This branch and the else branch give the same default link.
                    campaign.startsWith(WATCH_GPS_WATCH_EN) -> {
                        DEFAULT_SHOP_LINK
                    }

                    else -> {
                        DEFAULT_SHOP_LINK
                    }
                }

                // Example: campaign "watch_shop-ru" with media "fb" yields the shop base link
                // followed by "?utm_source=fb&utm_campaign=watch_shop-ru".
                val resultUrl = "$baseLink?utm_source=$media&utm_campaign=$campaign"
                // Every emission is reported, so each subscriber to getShopLink sends its own
                // analytics event for the same signal.
                analyticsFacade.sendShopContainUrl(resultUrl, media, campaign)
                resultUrl
            }
    }

    /**
     * Every campaign constant starts with "watch", so each one can pass the deeplink filter; they
     * are matched as prefixes, not exact values.
     */
    companion object {
        private const val DEFAULT_SHOP_LINK =
            "https://gps-watch.watchstore.example/"
        private const val WATCH_PINGO_JUN_2G_RU =
            "watch_pingo-jun-2g-ru"
        private const val WATCH_PRELAND_RU =
            "watch_preland_ru"
        private const val WATCH_PRELAND_RU_RK =
            "watch_preland_ru_rk"
        private const val WATCH_PRELAND_ENG =
            "watch_preland_eng"
        private const val WATCH_PRELAND_ENG_RK =
            "watch_preland_eng_rk"
        private const val WATCH_CATALOG_CHILD_RU =
            "watch_catalog-child-ru"
        private const val WATCH_SHOP_RU =
            "watch_shop-ru"
        private const val WATCH_GPS_WATCH_EN =
            "watch_gps-watch-en"
    }
}
