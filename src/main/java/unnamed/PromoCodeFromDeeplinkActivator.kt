/*
 * Activates promo codes taken from deeplinks for the signed-in user and publishes whether a
 * congratulation should be shown. Users come from a coroutine flow that is pushed into a
 * BehaviorSubject at construction. activate() then combines distinct users with promo codes from
 * two deeplink sources. Each pair resets the congratulation state, sends an activation request on
 * the io scheduler and handles the result on the main thread. On success the code and the flag are
 * written through preference delegates and emitted on the state stream, while errors go to
 * analytics and crash reporting.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.content.SharedPreferences
import io.reactivex.Notification
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.nordatra.auth.User

class PromoCodeFromDeeplinkActivator(
    private val deeplinkInteractor: DeeplinkInteractor,
    private val userProvider: UserProvider,
    private val analyticsFacade: PromoLinkAnalytics,
    private val billingInteractor: BillingInteractor,
    sharedPreferences: SharedPreferences,
    private val trialPromoCodeDeeplinkActivator: TrialPromoCodeDeeplinkActivator
) {

    private val disposables = CompositeDisposable()
    private val userSubject: BehaviorSubject<User> = BehaviorSubject.create()

    /**
     * Read and written through preference delegates keyed by the companion constants; the values
     * read here seed stateSubject.
     */
    private var isCongratulationRequiredSaved: Boolean by sharedPreferences.booleanPreference(PROMOCODE_IS_CONGRATULATION_REQUIRED)
    private var savedCode: String? by sharedPreferences.nullableStringPreference(PROMOCODE_IS_CONGRATULATION_REQUIRED_CODE)

    private val stateSubject = BehaviorSubject.createDefault(PromoCodeState(isCongratulationRequiredSaved, savedCode))
    private val coroutineScope = CoroutineScope(Dispatchers.Main)

    init {
        // User collection starts at construction, so a user may already be cached when activate()
        // subscribes.
        convertUserLiveDataToSubject()
    }

    /**
     * Only an id change passes, so users with ids A, A, B yield A then B, and a refreshed copy of
     * the same user does not restart activation.
     */
    private fun distinctUserStream(): Observable<User> = userSubject.distinctUntilChanged { previous, current -> previous.id == current.id }

    // Set when the server answers the activation request with code 0 or 6
    var isPromoCodeRecognized = false
        private set

    fun getStateStream(): Observable<PromoCodeState> = stateSubject
    fun isCongratulationRequiredValue() = isCongratulationRequiredSaved
    /**
     * An onNext notification carries a value and an onError one carries an error, so exactly one
     * branch runs.
     */
    private fun handleActivationResult(result: Notification<Boolean>, promoCode: PromoCodeFromDeeplink?) {
        result.value?.let {
            Logger.log("Promocode activation chain is finished successfully")
        }
        result.error?.let { exc ->
            handleActivationError(exc, promoCode)
        }
    }

    private fun handleActivationError(throwable: Throwable, promoCode: PromoCodeFromDeeplink?) {
        analyticsFacade.logError(throwable, promoCode?.promoCode, deeplink = promoCode?.deeplink)
        CrashReporter.recordNonFatal(throwable)
    }

    private fun applyActivatedCode(code: String) {
        isCongratulationRequiredSaved = true
        savedCode = code
        stateSubject.onNext(PromoCodeState(isCongratulationRequiredSaved, code))
    }

    /**
     * substringAfter returns the empty default when "promocode_" is absent, so such links give a
     * blank code that promoCodeStream filters out. For example, "x_promocode_ABC" gives "ABC".
     */
    private fun mapToPromoCodeId(deeplink: WebDeeplink) = PromoCode(deeplink.value.substringAfter("promocode_", ""))

    /**
     * Failure is emitted as an error Notification rather than thrown, so it reaches the subscriber
     * as data instead of terminating the chain.
     */
    private fun createBillingReloadSingle(): Observable<Notification<Boolean>> {
        return Observable.fromCallable {
            if (billingInteractor.hasPendingPurchase()) {
                Notification.createOnNext(true)
            } else {
                Notification.createOnError(IllegalAccessException("Error while reloading user data after promocode activation"))
            }
        }
    }

    private fun resetCongratulationRequired() {
        Logger.tag("PromoCode").log("resetCongratulationRequired")
        isCongratulationRequiredSaved = false
        savedCode = null
        stateSubject.onNext(PromoCodeState(isCongratulationRequiredSaved, savedCode))
    }

    /**
     * The request runs synchronously inside the callable. Status 6 marks the code as recognized
     * but still yields an error notification, because only a successful status 0 produces
     * onNext(true).
     */
    private fun activatePromoCode(activationData: ActivationData): Observable<Notification<Boolean>> {
        return Observable.fromCallable {
            val result = ActivationRequest(activationData.promoCode.promoCode.value).execute()
            isPromoCodeRecognized = result.status == 0 || result.status == 6
            return@fromCallable if (result.isSuccessful() && result.status == 0) {
                Notification.createOnNext(true)
            } else {
                Notification.createOnError(IllegalStateException("Error while sending promocode after deeplink retrieving"))
            }
        }
    }

    /**
     * subscribeOn(io) keeps the blocking request off the main thread, and delay holds each
     * activation result for one second.
     */
    private fun activateWithDelay(activationData: ActivationData): Observable<Notification<Boolean>> {
        return activatePromoCode(activationData)
            .delay(1, TimeUnit.SECONDS)
            .mergeFlows(createBillingReloadSingle())
            .subscribeOn(Schedulers.io())
    }

    private fun subscribeToPromoCode() {
        Logger.tag("PromoCode").log("subscribeToPromoCode")
        var lastPromoCode: PromoCodeFromDeeplink? = null
        // combineLatest emits once both streams have produced a value and again on every later
        // emission of either, so a new user or a new code re-pairs with the other's latest value.
        Observable.combineLatest(distinctUserStream(), promoCodeStream(), BiFunction<User, PromoCodeFromDeeplink, ActivationData> { user, promoCode ->
            return@BiFunction ActivationData(user, promoCode)
        })
            .switchMap {
                Logger.tag("PromoCode").log("activationData: $it")
                // Clearing first means the state stream reports no congratulation while the new
                // attempt runs.
                resetCongratulationRequired()
                // fromArray emits a single item, so zip yields at most one pair per activation
                // attempt.
                Observable.zip(
                    activateWithDelay(it).cachedInDefault(),
                    Observable.fromArray(it)
                ) { first: Notification<Boolean>, second: ActivationData -> first to second }
            }
            // Remembers the promo code of the latest notification for error reporting
            .doOnEach { lastPromoCode = it.value?.second?.promoCode }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                handleActivationResult(it.first, it.second.promoCode)
                // Error notifications were already reported by handleActivationResult, so only
                // success is logged and applied here.
                if (it.first.isOnNext) {
                    Logger.tag("PromoCode").log("activated successfully")
                    analyticsFacade.logActivation(it.second.promoCode.promoCode, it.second.promoCode.deeplink)
                    applyActivatedCode(it.second.promoCode.promoCode.value)
                }
            }, {
                Logger.tag("PromoCode").log("activation failed $it")
                handleActivationError(it, lastPromoCode)
            }).apply {
                disposables.add(this)
            }
    }

    private fun convertUserLiveDataToSubject() {
        // Null users are dropped, and each non-null user is forwarded on the Main dispatcher
        // scope.
        userProvider.userFlow().filterNotNull()
            .onEach {
                userSubject.onNext(it)
            }
            .launchIn(coroutineScope)
    }

    private fun promoCodeStream(): Observable<PromoCodeFromDeeplink> {
        val promoCodeStreamNative = deeplinkInteractor.observeDeeplinks()
            .map { PromoCodeFromDeeplink(promoCode = mapToPromoCodeId(it), deeplink = it) }

        // Each item here is a pair of code text and deeplink.
        val promoCodeStreamJS = trialPromoCodeDeeplinkActivator.deeplinks
            .map { PromoCodeFromDeeplink(promoCode = PromoCode(value = it.first), deeplink = it.second) }

        // Codes from both sources are merged. Blank ones are discarded before they can trigger
        // activation, and each remaining code is sent to analytics.
        return Observable.merge(promoCodeStreamNative, promoCodeStreamJS)
            .filter { it.promoCode.value.isNotBlank() }
            .doOnNext {
                Logger.tag("PromoCode").log("on get promo code = ${it.promoCode}")
                analyticsFacade.logDeepLink(it.promoCode, it.deeplink.isDeferred, it.deeplink)
            }
    }

    fun clearCongratulationRequiredState() {
        resetCongratulationRequired()
    }

    fun activate() {
        // A non-empty container means the chain is already subscribed, so repeated calls do not
        // start a second one.
        if (disposables.size() == 0) {
            subscribeToPromoCode()
        }
    }

    companion object {
        private const val PROMOCODE_IS_CONGRATULATION_REQUIRED = "promocode_is_congratulation_required"
        private const val PROMOCODE_IS_CONGRATULATION_REQUIRED_CODE = "promocode_is_congratulation_required_code"
    }
}
