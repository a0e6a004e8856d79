/*
 * Watches incoming deeplinks for a Megafon promo code and reports deeplink analytics. From
 * construction, the user LiveData is bridged into a BehaviorSubject. activateWhenPossible
 * subscribes once to the deeplink stream. Each deeplink is mapped to the text after "megafon_",
 * blank results are dropped, and a deeplink_available event is tracked before the code is emitted.
 * The success and failure tracking methods are public so that callers can report the outcome.
 */
package org.nordatra.app.mobileOperators.megafonPromoConnection.deelplink

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import unnamed.WebDeeplink
import unnamed.DeeplinkInteractor

/**
 * Позволяет начать процесс активации промокода на любом моменте,
 * если он был указан по диплинку
 *
 * Проверяет и подписывается на deeplink source
 **/
class MegafonFromDeeplinkActivator(
    private val deeplinkInteractor: DeeplinkInteractor,
    private val userManager: UserManager,
    private val analytics: AnalyticsTracker
) {

    private val compositeDisposable = CompositeDisposable()
    private val userSubject = BehaviorSubject.create<User>()
    val observeConnectSubject = BehaviorSubject.create<Boolean>()

    init {
        convertUserLiveDataToSubject()
    }

    private fun convertUserLiveDataToSubject() {
        // Null users are skipped, so the subject replays only the last non-null user.
        userManager.getUserObserver().observeForever {
            if (it != null) userSubject.onNext(it)
        }
    }

    fun activateWhenPossible() {
        // The subscription is added only while the composite is empty. Nothing in this class
        // clears it, so only the first call subscribes.
        if (compositeDisposable.size() == 0) {
            compositeDisposable.add(getMegafonCodeSource().subscribe())
        }
    }

    private fun getMegafonCodeSource(): Observable<MegafonCode> {
        return deeplinkInteractor.observeDeeplinks()
            .map { MegafonDeeplink(it.parseMegafonCode(), it) }
            .filter { it.code.value.isNotBlank() }
            .doOnNext { trackDeeplinkAvailable(it.code.value) }
            .map { it.code }
    }

    private fun WebDeeplink.parseMegafonCode(): MegafonCode {
        // Takes the text after the first "megafon_". For example, "promo_megafon_ABC1" gives
        // "ABC1". A value without that marker gives "", which the blank filter drops.
        return MegafonCode(value.substringAfter(MEGAFON_DEEPLINK_KEY + DEEPLINK_DIVIDER_SYMBOL, ""))
    }

    fun trackDeeplinkAvailable(code: String) {
        analytics.track(AnalyticsEvent.Map("deeplink_available", mapOf("type" to MEGAFON_DEEPLINK_KEY), true, true))
    }

    fun trackSuccessDeeplink() {
        analytics.track(AnalyticsEvent.Map("deeplink_data_success", mapOf("type" to MEGAFON_DEEPLINK_KEY), true, true))
    }

    /**
     * Unlike the success event, the failure event also carries the error text next to the type.
     */
    fun trackFailedDeeplink(error: String) {
        analytics.track(AnalyticsEvent.Map("deeplink_data_error ", mapOf("type" to MEGAFON_DEEPLINK_KEY, "error" to error), true, true))
    }

    companion object {
        private const val MEGAFON_DEEPLINK_KEY = "megafon"
        private const val DEEPLINK_DIVIDER_SYMBOL = "_"

    }
}
