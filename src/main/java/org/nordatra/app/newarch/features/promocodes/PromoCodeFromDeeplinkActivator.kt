/*
 * Activates a promo code taken from a web deeplink once a user is known, then reloads billing data
 * and raises a persisted congratulation flag. In init, user updates start flowing into a subject.
 * activateWhenPossible then builds one chain that combines the latest distinct user with each
 * non-blank parsed code, sends the code, waits, and reloads billing on the io scheduler. On
 * success the chain tracks analytics, sets the flag and opens the success screen. Observers read
 * the flag through observeCongratulationRequired and clear it with setCongratulated.
 */
package org.nordatra.app.newarch.features.promocodes

import android.content.SharedPreferences

import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import org.nordatra.app.App
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.api.user.ActivatePromoCode
import org.nordatra.app.utils.logToFabric
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.utils.boolean
import org.nordatra.base.utils.ext.applyIoUiStandard
import org.nordatra.base.utils.ext.concatMapNotification
import org.nordatra.base.utils.ext.onErrorReturnNotification
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.deeplink.WebDeeplink
import org.nordatra.deeplink.WebDeeplinkInteractor

import ru.hnau.androidutils.ui.utils.logD

import timber.log.Timber

class PromoCodeFromDeeplinkActivator(
    private val deeplinkInteractor: WebDeeplinkInteractor,
    private val userManager: UserManager,
    private val analyticsFacade: PromoCodeAnalyticsFacade,
    private val billingInteractor: BillingInteractor,
    private val sharedPreferences: SharedPreferences
) {

    private val compositeDisposable: CompositeDisposable = CompositeDisposable()
    /**
     * A BehaviorSubject replays the latest user, so the combined chain gets a user even if it
     * subscribes after that user arrived.
     */
    private val userSubject = BehaviorSubject.create<User>()
    /**
     * The flag is read and written through the preferences delegate under this key, and the
     * subject is seeded with the stored value so new observers see the current state at once.
     */
    private var isCongratulationRequired by sharedPreferences.boolean("promocode_is_congratulation_required")
    private val congratulationRequiredSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(isCongratulationRequired)

    init {
        convertUserLiveDataToSubject()
    }

    fun observeCongratulationRequired(): Observable<Boolean> = congratulationRequiredSubject

    fun setCongratulated() {
        resetCongratulationRequired()
    }

    fun activateWhenPossible() {
        // The chain is built only while the composite holds no disposable, so repeated calls do
        // not start a second activation chain.
        if (compositeDisposable.size() == 0) {
            subscribeToPromoCode()
        }
    }

    private fun resetCongratulationRequired() {
        Timber.tag("PromoCode").d("resetCongratulationRequired")
        isCongratulationRequired = false
        congratulationRequiredSubject.onNext(isCongratulationRequired)
    }

    private fun convertUserLiveDataToSubject() {
        userManager.userObserver.observeForever {
            // Null users are dropped, so userSubject only ever holds non-null users.
            it?.let(userSubject::onNext)
        }
    }

    private fun onPromocodeApplyed() {
        isCongratulationRequired = true
        congratulationRequiredSubject.onNext(isCongratulationRequired)
    }

    private fun subscribeToPromoCode() {
        Timber.tag("PromoCode").d("subscribeToPromoCode")
        // combineLatest emits only after both a user and a code have arrived, and again whenever
        // either changes. switchMap disposes any activation still running when new data comes in.
        val activatePromoCodeObservable = Observable.combineLatest(
            getUserSource(),
            getPromoCodeSource(),
            ::ActivationData
        ).switchMap { activationData ->
            Timber.tag("PromoCode").d("activationData: $activationData")
            // The flag is cleared before each attempt, so a congratulation left over from an
            // earlier activation is not shown while a new one runs.
            resetCongratulationRequired()
            sendPromoCodeAndUpdateBillingCache(activationData)
        }

        val promoCodeDisposable = activatePromoCodeObservable
            .onErrorReturnNotification()
            .applyIoUiStandard()
            .subscribe(
                { notification ->
                    logActivationChainResult(notification)
                    // Only a success notification triggers analytics, the flag and the success
                    // screen. Error notifications are handled in logActivationChainResult.
                    if (notification.isOnNext) {
                        Timber.tag("PromoCode").d("activated successfully")
                        analyticsFacade.trackPromoCodeSuccessActivation()
                        onPromocodeApplyed()
                        SuccessPaymentManager.showScreen(App.CONTEXT, null, null, null, null)
                    }
                },
                { error ->
                    Timber.tag("PromoCode").d("activation failed $error")
                    logActivationError(error)
                }
            )
        compositeDisposable.add(promoCodeDisposable)
    }

    private fun logActivationChainResult(notification: Notification<Boolean>) {
        // A Notification holds either a value or an error, so at most one of these two branches
        // runs.
        notification.value?.let {
            notification.logD("Promocode activation chain is finished successfully")
        }
        notification.error?.let(::logActivationError)
    }

    private fun logActivationError(throwable: Throwable) {
        analyticsFacade.trackActivationError()
        logToFabric(throwable)
    }

    private fun sendPromoCodeAndUpdateBillingCache(activationData: ActivationData): Observable<Notification<Boolean>> {
        // The one second delay sits between the activation result and the billing reload, which is
        // passed to concatMapNotification. subscribeOn(io) keeps the blocking calls off the
        // caller's thread.
        return sendPromoCode(activationData)
            .delay(
                1,
                TimeUnit.SECONDS
            )
            .concatMapNotification(reloadBillingInformation())
            .subscribeOn(Schedulers.io())
    }

    private fun getUserSource(): Observable<User> {
        // Consecutive users with the same id count as one, so a profile update does not re-send
        // the code.
        return userSubject
            .distinctUntilChanged { previous, current ->
                previous.id == current.id
            }
    }

    private fun getPromoCodeSource(): Observable<PromoCode> {
        return deeplinkInteractor.subscribeToDeeplink()
            .map {
                PromoCodeFromDeeplink(
                    promoCode = parsePromoCode(it),
                    deeplink = it
                )
            }
            .filter { !it.promoCode.value.isBlank() }
            .doOnNext {
                Timber.tag("PromoCode").d("on get promo code = ${it.promoCode}")
                analyticsFacade.trackPromoCodeRetrieving(it.promoCode, it.deeplink.isDeferred)
            }
            .map { it.promoCode }
    }

    private fun parsePromoCode(deeplink: WebDeeplink): PromoCode {
        // For example, "promocode_ABC123" gives "ABC123". A value without "promocode_" gives ""
        // through the default argument.
        val deeplinkValueWithoutKey = deeplink.value.substringAfter("$PROMOCODE_DEEPLINK_KEY$DEEPLINK_DIVIDER_SYMBOL", "")
        return PromoCode(deeplinkValueWithoutKey)
    }

    private fun sendPromoCode(activationData: ActivationData): Observable<Notification<Boolean>> {
        // fromCallable defers the network call until subscription.
        return Observable.fromCallable {
            val result = ActivatePromoCode(activationData.user, activationData.promoCode.value).execute()

            // A missing result or a non-zero code is emitted as an error Notification value
            // instead of terminating the stream. An exception thrown by execute() would still end
            // it as a stream error.
            if (result.hasResult() && result.code == 0) {
                return@fromCallable Notification.createOnNext(true)
            }

            Notification.createOnError(IllegalStateException("Error while sending promocode after deeplink retrieving"))
        }
    }

    private fun reloadBillingInformation(): Observable<Notification<Boolean>> {
        return Observable.fromCallable {
            // updateSync() runs synchronously on the subscribing thread. A false result becomes an
            // error Notification, just as a failed activation does.
            if (billingInteractor.updateSync()) {
                return@fromCallable Notification.createOnNext(true)
            }

            Notification.createOnError(IllegalAccessException("Error while reloading user data after promocode activation"))
        }
    }

    companion object {
        private const val PROMOCODE_DEEPLINK_KEY = "promocode"
        private const val DEEPLINK_DIVIDER_SYMBOL = "_"
    }
}
