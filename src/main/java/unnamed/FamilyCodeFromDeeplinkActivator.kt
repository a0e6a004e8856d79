/*
 * Watches two deeplink streams and activates any family code they carry. activateWhenPossible
 * starts one coroutine that merges both streams and passes each link to FamilyCodeCollector. The
 * collector takes the text after the "familycode_" marker and calls activateFamilyCode with it. On
 * success it tracks analytics, notifies when children exist, pushes true to events and marks prefs
 * activated. Failures from the call or from the streams both go to logError, and calling
 * activateWhenPossible again replaces the running collection.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

class FamilyCodeFromDeeplinkActivator(
    private val deeplinkInteractor: DeeplinkInteractor,
    private val authenticationInteractor: AuthenticationInteractor,
    private val familyConnectPrefs: FamilyCodePrefs,
    private val childrenInteractor: ChildrenInteractor,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade,
    private val installReferrerInteractor: DeepLinkHandler,
    private val tracker: AnalyticsTracker2
) {

    companion object

    /**
     * A BehaviorSubject replays its latest value, so a late subscriber still receives true after
     * an activation; nothing here emits false.
     */
    private val eventSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
    val events: Observable<Boolean> get() = eventSubject.hide()

    /**
     * SupervisorJob keeps the scope usable after a collection fails, so a later
     * activateWhenPossible call can still launch.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    private var activationJob: Job? = null

    /**
     * Catches exceptions that escape the collecting coroutine, such as errors from either stream;
     * that collection then stays finished until activateWhenPossible runs again.
     */
    private inner class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            logError(exception)
        }

    }

    private fun logError(throwable: Throwable) {
        // A throwable without a message is tracked as the text "null".
        analyticsFamilyFacade.trackActivationError(throwable.message.toString())
        CrashReporter.report(throwable)
    }

    fun activateWhenPossible() {
        // Keeps a single collector alive, so repeated calls do not activate the same link twice.
        activationJob?.cancel()
        val handler = ExceptionHandler()
        activationJob = scope.launch(handler) {
            merge(
                deeplinkInteractor.observeDeeplinks()
                    .asFlow(),
                installReferrerInteractor.observeDeeplinks()
                    .asFlow()
            ).collect(FamilyCodeCollector())
        }
    }

    private inner class FamilyCodeCollector : FlowCollector<WebDeeplink> {

        override suspend fun emit(value: WebDeeplink) {
            collectFamilyCode(value)
        }

        /**
         * For "promo_familycode_AB12x" the code is "AB12x"; all text after the first marker
         * becomes the code.
         */
        suspend fun collectFamilyCode(it: WebDeeplink) {
            // Takes the text after the first "familycode_"; if that marker is absent,
            // substringAfter returns an empty string.
            val rawFamilyCode = it.value.substringAfter("familycode_", "")
            if (rawFamilyCode.isEmpty()) {
                return
            }
            analyticsFamilyFacade.trackActivationStarted()
            // Activation failures go to logError and stop there; they do not reach
            // ExceptionHandler or end the collection.
            authenticationInteractor.activateFamilyCode(rawFamilyCode, true)
                .onFailure(::logError)
                .onSuccess {
                    tracker.track(
                        event = "full_register_family",
                        params = mapOf("family_code" to rawFamilyCode),
                        appmetrica = true,
                        firebase = true
                    )
                    if (childrenInteractor.hasChildren()) {
                        ChildrenStateNotifier.notifyChanged()
                    }
                    // events emits before setActivated runs, so a subscriber reading the prefs
                    // synchronously inside onNext sees the earlier value.
                    eventSubject.onNext(true)
                    familyConnectPrefs.setActivated(true)
                    analyticsFamilyFacade.trackActivationSuccess()
                }
        }
    }
}
