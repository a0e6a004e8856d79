/*
 * Turns incoming web deeplinks into a stored junior promo code and an activation signal.
 * activateWhenPossible subscribes once to the deeplink stream built by getMtsJrCodeSource, which
 * parses each deeplink, records its deferred flag and keeps only those whose value matches the key
 * and divider. On success the code and the confirmation flag are written to the prefs and true is
 * pushed to observeData listeners. The experiment object gets tracking calls along the way for
 * retrieval, success, error and app opening. From construction, a user LiveData is also mirrored
 * into a subject.
 */
package org.nordatra.app.experiments.mtsJuniorExperiment.deeplinkActivator

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorPrefs
import org.nordatra.base.utils.CrashUtils.logException as logToFabric
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.ext.applyIoUiStandard
import unnamed.WebDeeplink
import unnamed.DeeplinkInteractor as WebDeeplinkInteractor
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import timber.log.Timber

class MtsJrCodeFromDeeplinkActivator(
    private val deeplinkInteractor: WebDeeplinkInteractor,
    private val userManager: UserManager,
    private val mtsJuniorPrefs: MtsJuniorPrefs,
    private val mtsJuniorExperiment: MtsJuniorExperiment,
) {
    /**
     * Holds the single deeplink subscription; its size also serves as the "already started" check
     * in activateWhenPossible.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Latest non-null user from the user manager, filled from construction on.
     */
    private val userSubject: BehaviorSubject<User> = BehaviorSubject.create()
    /**
     * Replays the latest activation result to new subscribers; only true is ever pushed, after a
     * successful code.
     */
    private val observeConnectSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /**
     * hide() exposes the subject as a plain Observable, so callers cannot push values into it.
     */
    fun observeData(): Observable<Boolean> = observeConnectSubject.hide()

    init {
        convertUserLiveDataToSubject()
    }

    private fun convertUserLiveDataToSubject() {
        // observeForever registers without a lifecycle, so this observer stays attached as long as
        // the LiveData lives; LiveData requires this call on the main thread, so the activator
        // must be constructed there.
        userManager.getUserObserver().observeForever { user ->
            if (user != null) {
                userSubject.onNext(user)
            }
        }
    }

    fun activateWhenPossible() {
        Timber.tag(TAG).e("попал в activateWhenPossible")
        // The disposable is added and never removed or cleared here, so only the first call
        // subscribes; later calls do nothing, even after the stream has ended with an error.
        if (compositeDisposable.size()==0) {
            Timber.tag(TAG).e("прошел compositeDisposable.size()")
            subscribeToMtsJrCode()
        }
    }

    private fun subscribeToMtsJrCode() {
        Timber.tag(TAG).e("subscribeToMtsJrCode")
        val source = getMtsJrCodeSource()
            .doOnNext {
                Timber.tag(TAG).e("getMtsJrCodeSource().doOnNext")
            }
            .applyIoUiStandard()
            .subscribe({
                // Code and confirm flag are saved before true is emitted, so observers reading the
                // prefs on that signal see the new values.
                mtsJuniorExperiment.trackPromoCodeSuccessActivation()
                mtsJuniorPrefs.mtsJuniorCode = it.value
                mtsJuniorPrefs.isMtsJuniorConfirm = true
                observeConnectSubject.onNext(true)
                mtsJuniorExperiment.trackOpenAppWithDeeplink(mtsJuniorPrefs.isMtsJuniorDeferred)
                Timber.tag(TAG).e("Code = ${mtsJuniorPrefs.isMtsJuniorConfirm}")
                Timber.tag(TAG).e(mtsJuniorPrefs.mtsJuniorCode)
            }, { e ->
                logActivationError(e)
                // Both outcomes report app opening with the deferred flag the stream last stored;
                // if the error came before any deeplink, it is whatever the prefs already held.
                mtsJuniorExperiment.trackOpenAppWithDeeplink(mtsJuniorPrefs.isMtsJuniorDeferred)
                Timber.tag(TAG).e(e.message.toString())
            })

        compositeDisposable.add(source)
    }

    private fun logActivationError(t: Throwable) {
        mtsJuniorExperiment.trackActivationError()
        logToFabric(t)
    }

    /**
     * Nothing here runs, logging included, until subscribeToMtsJrCode subscribes; the doOnNext
     * steps only log, track or write prefs and pass items on unchanged.
     */
    private fun getMtsJrCodeSource(): Observable<MtsJrCode> {
        Timber.tag(TAG).e("попал в getMtsJrCodeSource")
        return deeplinkInteractor.observeDeeplinks()
            .doOnNext  { deeplink ->
                Timber.tag(TAG).e("1 диплинк value = ${deeplink.value}")
                Timber.tag(TAG).e("1.1 campaign value = ${deeplink.campaign}")
                Timber.tag(TAG).e("1.2 isDeferred value = ${deeplink.isDeferred}")
                Timber.tag(TAG).e("1.3 parse value = ${parsePromoCode(deeplink)}")
            }
            .map { deeplink ->
                MtsJrCodeFromDeeplink(parsePromoCode(deeplink), deeplink)
            }
            .doOnNext { mtsCode ->
                Timber.tag(TAG).e("прошел парсинг")
            }
            .doOnNext { mtsCode ->
                Timber.tag(TAG).e("2 диплинк value = ${mtsCode.deeplink.value}")
                Timber.tag(TAG).e("2.1 диплинк campaign = ${mtsCode.deeplink.campaign}")
                Timber.tag(TAG).e("2.2 диплинк deferred = ${mtsCode.deeplink.isDeferred}")
                // This runs before the filter below, so every deeplink, matching or not,
                // overwrites the stored deferred flag.
                mtsJuniorPrefs.isMtsJuniorDeferred = mtsCode.deeplink.isDeferred
            }
            .filter { mtsCode ->
                mtsCode.deeplink.value == MTS_JR_DEEPLINK_KEY + DEEPLINK_DIVIDER_SYMBOL
            }
            .doOnNext { mtsCode ->
                Timber.tag(TAG).e("Mts campaign = ${mtsCode.deeplink.campaign}")
                // Retrieval is tracked only for deeplinks that passed the filter, unlike the
                // deferred flag above.
                mtsJuniorExperiment.trackMtsJrCodeRetrieving(
                    mtsCode.mtsJrCode.value,
                    mtsCode.deeplink.isDeferred
                )
                Timber.tag(TAG).e("прошел трек trackMtsJrCodeRetrieving")
            }
            .map { mtsCode ->
                mtsCode.mtsJrCode
            }
            .doOnNext { mtsCode ->
                Timber.tag(TAG).e("прошел map с mtsJrCode")
            }
            .doOnSubscribe {
                Timber.tag(TAG).e("doOnSubscribe getMtsJrCodeSource")
            }
    }

    // Code after the "mtsjr_" prefix, or empty when the prefix is absent
    private fun parsePromoCode(deeplink: WebDeeplink) =
        MtsJrCode(
            value = deeplink.value.substringAfter(MTS_JR_DEEPLINK_KEY + DEEPLINK_DIVIDER_SYMBOL, "")
        )

    /**
     * Key and divider are joined into the one prefix that both the filter and parsePromoCode use.
     */
    companion object {
        private const val MTS_JR_DEEPLINK_KEY = "mtsjr"
        private const val DEEPLINK_DIVIDER_SYMBOL = "_"
        private const val TAG = "Mts_Junior_Activator"
    }
}
