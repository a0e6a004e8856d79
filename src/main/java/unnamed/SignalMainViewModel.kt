/*
 * Runs the parent's signal screen: it sends a signal, polls the signal's status, and maps each
 * status onto the SignalMainState that the screen observes. It routes to the paywall, onboarding
 * or the referral screen and reports analytics along the way. The state flow, signalCounter,
 * isSignalSent and statusJob are shared between the click handlers and the polling coroutine.
 * onStart starts non-forced polling, onStop cancels it, and a successful send restarts polling in
 * forced mode.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import org.nordatra.signal.parent.internal.domain.network.NetworkException

internal class SignalMainViewModel(
            savedStateHandle: SavedStateHandle,
    private val router: SignalRouterImpl,
    private val interactor: SignalInternalInteractor,
    private val analyticsFacade: SignalAnalyticsFacade,
    private val childInfoProvider: ChildInfoProvider,
            config: AppConfig,
    private val successCaseInteractor: SuccessCaseInteractor,
    private val billingInteractor: BillingInteractor,
    private val referralStarter: ReferralStarter
) : ViewModel(),
    SignalMainViewModelContract {

    private companion object
    /**
     * Backed by savedStateHandle. Its one flag stops selectedIconFlow from emitting again until a
     * successful send clears it.
     */
    private val state by savedStateHandle.savedState(State())

    private val configId = config.getAppName()
    /**
     * Counts polls since the last send or the last PLAYING, QUERY or APPROVED status. It sets the
     * polling delay and decides when NONE turns into Error.
     */
    private val signalCounter = AtomicInteger(0)

    /**
     * Starts as Default(false) until the coroutine in init reads isChildMutedMode.
     */
    private val mutableState = MutableStateFlow<SignalMainState>(SignalMainState.Default(false))
    private val mutableTitle = MutableStateFlow<String?>(childInfoProvider.getPhotoUrl())

    /**
     * Set only by the delayed Error in onSendSignalClicked and never cleared here, so only the
     * first warning click waits.
     */
    private var isSignalSent = false

    /**
     * The single polling coroutine. It is replaced by startReceivingStatus and cancelled by
     * onStop.
     */
    private var statusJob: Job? = null

    init {
        viewModelScope.launch {
            val hasChildInfo = childInfoProvider.isChildMutedMode()
            mutableState.value = SignalMainState.Default(hasChildInfo)
        }

        // Onboarding opens at once, while the Default refresh above is still running.
        if (!interactor.isSignalEnabled())
            router.openOnboarding()
    }

    /**
     * Paid access decides both the paywall routing and the value reported to analytics.
     */
    private fun hasActiveSignal(): Boolean {
        return interactor.hasPaidAccess()
    }

    /**
     * Runs for every status fetched by startReceivingStatus. While the screen is Default, a
     * warning plus a ready status gives Error(true, false), and a warning plus the limit gives
     * Error(true, true).
     */
    private fun handleStatus(status: SignalStatus) {
        val isAllowed = interactor.hasCriticalWarnings()

        // While the child's phone has a warning and the Error screen shows, incoming statuses are
        // ignored so the Error screen stays.
        if (isAllowed && mutableState.value is SignalMainState.Error)
            return

        val wasInitial = mutableState.value is SignalMainState.Default
        if (wasInitial && isAllowed && status.isReady()) {
            mutableState.value = SignalMainState.Error(true, false, configId)
            return
        }
        if (wasInitial && isAllowed && status.isLimitReached()) {
            mutableState.value = SignalMainState.Error(true, true, configId)
            return
        }
        // The Default screen is kept when no signal is on its way or the limit is hit without a warning.
        if (wasInitial && (status.isEnded() || status.isLimitReached()))
            return

        // Every branch except NONE resets signalCounter, so the next poll waits 20 s again.
        mutableState.value = when (status.state) {
            SignalState.PLAYING -> {
                signalCounter.set(0)
                SignalMainState.SentNotReacted(status.sendTime)
            }

            SignalState.QUERY -> {
                signalCounter.set(0)
                SignalMainState.Querying(status.sendTime)
            }

            SignalState.APPROVED -> {
                signalCounter.set(0)
                // Usage is recorded for every APPROVED status handled, and the referral screen
                // opens whenever shouldShowFunction allows it.
                successCaseInteractor.recordFunctionUsed(PaywallFeature.SIGNAL)
                if (successCaseInteractor.shouldShowFunction(PaywallFeature.SIGNAL, "noise")) {
                    referralStarter.openReferralSuccess(PaywallFeature.SIGNAL, "noise")
                }
                SignalMainState.Approved(status.sendTime, status.approveTime)
            }

            SignalState.NONE -> {
                // NONE after at least two polls with no result shows Error. A first or second
                // NONE shows Sending.
                if (signalCounter.get() >= 2) SignalMainState.Error(isAllowed, false, configId) else SignalMainState.Sending
            }
        }
    }

    /**
     * With force false, a signal that has already ended or reached its limit is handled once and
     * not polled.
     */
    private fun startReceivingStatus(force: Boolean) {
        // Only one polling loop may run, because both loops would write the same state and
        // counter.
        if (statusJob?.isActive == true)
            statusJob?.cancel()

        // Any failure while polling falls back to Error. Its second flag records whether the
        // screen was still Default.
        val handler = CoroutineExceptionHandler { _, _ ->
            mutableState.value = SignalMainState.Error(
                interactor.hasCriticalWarnings(),
                mutableState.value is SignalMainState.Default,
                configId
            )
        }

        statusJob = viewModelScope.launch(handler) {
            var status = interactor.getSignalStatus()

            handleStatus(status)

            // Read after handleStatus, so it reflects the state that the first status produced.
            val isIdleAndLimitReached = mutableState.value == SignalMainState.Sending && status.isLimitReached()

            // Polling continues only if the signal is still running, the caller forced it, or the
            // screen went Sending while the limit is reached. Otherwise the first status is the last
            // one handled.
            if (!((!status.isEnded() && !status.isLimitReached()) || force || isIdleAndLimitReached))
                return@launch

            // Poll the status with a growing delay until the signal has ended
            while (!status.isEnded()) {
                // Stops the loop once onStop or a newer startReceivingStatus has cancelled this
                // job.
                if (!isActive)
                    break

                val attempt = signalCounter.getAndIncrement()
                // The counter starts at 0 after a send, so polls wait 20 s, then 40 s, then 60 s.
                // With NONE each time, the counter reaches 2 after the second poll, and
                // handleStatus shows Error.
                delay((attempt + 1) * 20_000L)
                status = interactor.getSignalStatus()

                // A status that arrives after cancellation is dropped, not written into the state.
                if (!isActive)
                    break

                // From the third poll onward (attempt 2), a reached limit is handled one last time
                // and polling stops.
                if (status.isLimitReached() && attempt >= 2) {
                    statusJob?.cancel()
                    handleStatus(status)
                    break
                }

                handleStatus(status)
            }
        }
    }

    /**
     * Back press tracks the locked popup and goes to the paywall instead of popping the screen.
     */
    override fun onBackPressed() {
        analyticsFacade.trackFunctionLockedPopupBuy()
        router.openPaywall()
    }

    override fun onScreenShown() {
        val hasSignal = hasActiveSignal()
        analyticsFacade.trackSignalSwitchClicked(hasSignal)

        // Without paid access the paywall opens as soon as the screen is shown.
        if (!hasSignal) router.openPaywall()
    }

    override fun onDetailsClicked() {
        analyticsFacade.trackFunctionLockedPopup()
    }

    /**
     * Exposes the mutable flow itself. Its value here only ever comes from getPhotoUrl at
     * construction.
     */
    override val titleFlow: MutableStateFlow<String?>
        get() = mutableTitle

    override val stateFlow: MutableStateFlow<SignalMainState>
        get() = mutableState

    override fun onResume() {
        if (interactor.isSignalEnabled()) {
            analyticsFacade.trackSignalSwitchSeen(hasActiveSignal())

            viewModelScope.launch {
                analyticsFacade.trackOpenParentSignal()
            }
        }

        // The refresh runs only on Default, so a Sending, Error or result screen is never
        // overwritten.
        if (mutableState.value is SignalMainState.Default) {
            viewModelScope.launch {
                val hasChildInfo = childInfoProvider.isChildMutedMode()
                mutableState.value = SignalMainState.Default(hasChildInfo)
            }
        }
    }

    override val selectedIconFlow: Flow<FreeSignalsInfo>
        get() = interactor.observeSignalState().distinctUntilChangedBy { it.signalCount }.filter {
            !it.isUnlimited &&
            it.signalCount > 0 &&
            it.signalCount < interactor.maxSignalCount &&
            mutableState.value !is SignalMainState.Default &&
            !state.value.isSignalCounterAlreadyShowed
        }.map {
            // Setting the flag here filters out later counts, so at most one count gets past the
            // filter until the next successful send.
            state.value = state.value.copy(isSignalCounterAlreadyShowed = true)
            FreeSignalsInfo(
                it.signalCount,
                billingInteractor.getFilteredBillingInformation().isMtsJuniorSubscription
            )
        }.distinctUntilChangedBy { it.freeSignals }

    override fun onStop() {
        statusJob?.cancel()
        statusJob = null
    }

    override fun onStart() {
        // Non-forced, so an ended or limit-reached signal is shown once without further polling.
        startReceivingStatus(false)
    }

    override fun onSendSignalClicked() {
        // Sending is set while a send request is in flight, so repeated clicks are ignored until it
        // resolves.
        if (mutableState.value == SignalMainState.Sending) return

        // A user without paid access and with 0 remaining signals is sent to the paywall and
        // nothing is sent.
        if (!hasActiveSignal() && interactor.getRemainingSignals() <= 0) {
            analyticsFacade.trackFreeSignalsEnd()
            router.openPaywall()
            return
        }

        val isAllowed = interactor.hasCriticalWarnings()
        if (isAllowed && !isSignalSent) {
            viewModelScope.launch {
                // Only the first click with a warning waits 3.5 s before showing Error. Later clicks
                // switch at once.
                delay(3500)
                mutableState.value = SignalMainState.Error(true, false, configId)
                isSignalSent = true
            }
        } else if (isAllowed && isSignalSent) {
            mutableState.value = SignalMainState.Error(true, false, configId)
        } else {
            // Captured before switching to Sending so the failure handler can report whether the
            // screen started out as Default.
            val wasInitial = mutableState.value is SignalMainState.Default

            mutableState.value = SignalMainState.Sending

            // A failed send shows Error and records whether the failure was a connection
            // error.
            val handler = CoroutineExceptionHandler { _, exception ->
                mutableState.value = SignalMainState.Error(interactor.hasCriticalWarnings(), wasInitial, configId)
                if (exception is NetworkException) {
                    analyticsFacade.trackSignalNotSentConnection()
                } else {
                    analyticsFacade.trackSignalNotSentProblems()
                }
            }

            // The counter, the shown flag and forced polling are reset only after sendSignal
            // returns. A throw skips them all and goes to the handler.
            viewModelScope.launch(handler) {
                interactor.sendSignal()
                signalCounter.set(0)
                // Allows selectedIconFlow to show the updated free-signal count once for this
                // send.
                state.value = state.value.copy(isSignalCounterAlreadyShowed = false)
                startReceivingStatus(true)
                analyticsFacade.trackSignalSent()
                analyticsFacade.trackSignalRequested()
            }
        }
    }

    /**
     * Parcelable so it can be stored through savedStateHandle.
     */
    @Parcelize
    internal data class State(
        val isSignalCounterAlreadyShowed: Boolean = false
    ) : Parcelable
    
    override fun onCloseClicked() {
        viewModelScope.launch {
            analyticsFacade.trackCloseParentSignal()
        }
        // The back navigation happens at once and does not wait for the analytics coroutine.
        router.popBack()
    }
}
