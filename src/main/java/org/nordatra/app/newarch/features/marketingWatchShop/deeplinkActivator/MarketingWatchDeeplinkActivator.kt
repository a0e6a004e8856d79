/*
 * Watches incoming web deeplinks and turns the first matching watch campaign into a confirmed
 * activation with a web address to open. The deeplink chain tracks every deeplink and drops any
 * whose campaign lacks "watch". It saves campaign and media to the prefs and marks them confirmed,
 * then signals observeConnectSubject. observeUrl reacts to that signal by reading the same prefs
 * back to pick a URL, so the prefs are the shared state between the two halves. Nothing is
 * received until activateWhenPossible has been called.
 */
package org.nordatra.app.newarch.features.marketingWatchShop.deeplinkActivator

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.newarch.features.marketingWatchShop.MarketingWatchAnalyticsFacade
import org.nordatra.app.newarch.features.marketingWatchShop.MarketingWatchPrefs
import org.nordatra.app.utils.logToFabric
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.deeplink.WebDeeplink
import org.nordatra.deeplink.WebDeeplinkInteractor
import timber.log.Timber

class MarketingWatchDeeplinkActivator(
    private val deeplinkInteractor: WebDeeplinkInteractor,
    private val userManager: UserManager,
    private val marketingWatchPrefs: MarketingWatchPrefs,
    private val marketingWatchAnalyticsFacade: MarketingWatchAnalyticsFacade
) {

    /**
     * Holds the deeplink subscription; its size is the only guard that activateWhenPossible uses
     * to avoid subscribing twice.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Fed from construction onward with every non-null user the user manager publishes.
     */
    private val userSubject = BehaviorSubject.create<User>()
    /**
     * A BehaviorSubject, so a subscriber to observeUrl that arrives after confirmation still
     * receives the last signal at once.
     */
    private val observeConnectSubject = BehaviorSubject.create<Boolean>()

    private companion object {
        @Deprecated(message = "Для логирования. В последствии удалить")
        const val TAG = "Watch_activator"
    }

    init {
        convertUserLiveDataToSubject()
    }

    fun observeUrl(): Observable<String> = observeConnectSubject.hide().map {
        val media = marketingWatchPrefs.marketingWatchMedia
        val campaign = marketingWatchPrefs.marketingWatchCampaign
        // The "_rk" campaigns contain their shorter variants, so they are checked first
        val url = with(campaign) {
            // The first substring that matches wins, and a campaign matching none gets the same
            // address as "watch_gps-watch-en".
            when {
                contains("watch_catalog-child-ru")  -> "https://shop.example/catalog/detskie_gps_chasy/"
                contains("watch_pingo-jun-2g-ru")   -> "https://shop.example/catalog/detskie_gps_chasy/watch_junior_2g/?oid=5036"
                contains("watch_shop-ru")           -> "https://shop.example/"
                contains("watch_gps-watch-en")      -> "https://watch.example/"
                contains("watch_preland_ru_rk")     -> "https://offer.example/ru/watch/?rk=1"
                contains("watch_preland_ru")        -> "https://offer.example/ru/watch/"
                contains("watch_preland_eng_rk")    -> "https://offer.example/en/watch-global/?rk=1"
                contains("watch_preland_eng")       -> "https://offer.example/en/watch-global/"
                else                                -> "https://watch.example/"
            }
        }.let { url ->
            val separator = if (url.contains("?")) "&" else "?"
            // A URL that already has a query, such as one ending "?rk=1", gets "&"; every other
            // URL gets "?".
            url + "${separator}utm_source=$media&utm_campaign=$campaign"
        }
        // The link is tracked once per signal each subscriber receives, including the replayed
        // one.
        marketingWatchAnalyticsFacade.trackMarketingWebViewLink(
            url = url,
            media = media,
            campaign = campaign
        )
        url
    }

    private fun convertUserLiveDataToSubject() {
        // observeForever keeps receiving updates without any lifecycle owner, and null users are
        // skipped so userSubject only ever holds a real user.
        userManager.userObserver.observeForever { user ->
            user?.let {
                userSubject.onNext(it)
            }
        }
    }

    fun activateWhenPossible() {
        Timber.tag(TAG).d("попал в activateWhenPossible")
        // A subscription that has already ended through error stays in the composite, so later
        // calls will not subscribe again.
        if (compositeDisposable.size() == 0) {
            Timber.tag(TAG).d("прошел compositeDisposable.size()")
            subscribeToDeeplinkCampaign()
        }
    }

    private fun subscribeToDeeplinkCampaign() {
        Timber.tag(TAG).d("subscribeToDeeplinkCampaign")
        compositeDisposable.add(getMarketingWatchCampaignSource()
            .doOnNext {
                Timber.tag(TAG).d("getMarketingWatchCampaignSource().doOnNext")
            }
            .applyIoUiStandard()
            .subscribe({ source ->
                marketingWatchAnalyticsFacade.trackMarketingWatchSuccessActivation()
                // Storing the flag before emitting means the flag is already set when observeUrl
                // runs. The campaign and media were written upstream even earlier.
                marketingWatchPrefs.isMarketingWatchConfirm = true
                observeConnectSubject.onNext(true)
                Timber.tag(TAG).d("Marketing Deeplink Confirm = ${marketingWatchPrefs.isMarketingWatchConfirm}")
            }, { error ->
                logActivationError(error)
                // After an error the stream is finished, so no further deeplinks are handled in
                // this instance.
                Timber.tag(TAG).d(error.message.toString())
            })
        )
    }

    /**
     * Reports the failure both as an analytics event and to the crash log.
     */
    private fun logActivationError(throwable: Throwable) {
        marketingWatchAnalyticsFacade.trackActivationError()
        logToFabric(throwable)
    }

    private fun getMarketingWatchCampaignSource(): Observable<WebDeeplink> {
        Timber.tag(TAG).d("попал в getMarketingWatchCampaignSource()")
        return deeplinkInteractor.subscribeToDeeplink()
            .doOnNext { source ->
                Timber.tag(TAG).d("1.1 media value = " + source.media)
                Timber.tag(TAG).d("1.2 campaign value = " + source.campaign)
                Timber.tag(TAG).d("1.3 isDeferred value = " + source.isDeferred)

                // Tracking happens before the filter, so deeplinks with non-watch campaigns are
                // recorded as retrieved too.
                marketingWatchAnalyticsFacade.trackMarketingWatchRetrieving(
                    media = source.media.toString(),
                    campaign = source.campaign.toString(),
                    isDeferred = source.isDeferred
                )
            }
            .filter { it.campaign.toString().contains("watch") }
            .doOnNext { source ->
                marketingWatchPrefs.marketingWatchCampaign = source.campaign.toString()
                // Written before the confirmation reaches the subscriber, so observeUrl reads this
                // campaign rather than an older one.
                marketingWatchPrefs.marketingWatchMedia = source.media.toString()
                Timber.tag(TAG).d("Прошел фильтр по campaign")
            }
            .doOnSubscribe {
                Timber.tag(TAG).d("doOnSubscribe getMarketingWatchCampaignSource")
            }
    }
}
