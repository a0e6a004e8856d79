package unnamed

import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.parcelize.Parcelize
import org.nordatra.soundaround.parent.R
import java.util.concurrent.TimeUnit

class InvolvementViewModel(
    savedStateHandle: SavedStateHandle,
    private val provider: InvolvementPagesProvider,
    private val featureProvider: FeatureProvider,
    private val liveSessionProvider: LiveSessionProvider,
    private val resourcesProvider: ResourcesProvider,
    private val analyticsTracker: AnalyticsTracker2,
    private val router: SoundAroundFlow,
    private val liveInteractor: RecordingController,
    private val soundAvailabilityInteractor: SoundAvailabilityInteractor,
    connector: Connector,
    private val minutesUnlimitedExperiment: MinutesUnlimitedExperiment,
    private val api: Api,
    private val billingInteractor: SubscriptionManager,
) : BaseViewModel() {

    @Parcelize
    private data class State(val isUnlimRequested: Boolean = false) : Parcelable

    private val mutableState = MutableStateFlow(InvolvementState())
    val uiState: StateFlow<InvolvementState> = mutableState

    val actions by EmitterFactory.create()

    /**
     * Built once on first access, which happens in init. Later availability changes do not alter
     * the pages.
     */
    private val gifts: List<SoundAroundInvolvementUiModel> by lazy {
        provider.getPages(soundAvailabilityInteractor.isAvailable())
    }
    private val startTime = System.currentTimeMillis()

    /**
     * Kept in SavedStateHandle so the unlimited request is not sent again after the process is
     * recreated.
     */
    private var state by savedStateHandle.savedState(State())

    init {
        connector.connect(SoundAroundConnectionInitialTimeSeconds)
        featureProvider.onInvolvementShown()
        mutableState.value = InvolvementState(
            gifts = gifts,
            buttonText = resourcesProvider.getString(R.string.sound_around_initial_gift_button)
        )
        analyticsTracker.track("listen_live_welcome_screen_shown", buildAnalyticsParams(), true)
    }

    private fun buildAnalyticsParams(
        cardIdx: Int? = null
    ): Map<String, String> {
        val soundAroundNotice = soundAvailabilityInteractor.isAvailable()
        val params = mutableMapOf(
            "live_surrounding_notice" to if (soundAroundNotice) "1" else "0",
            "session" to liveSessionProvider.getSessionId()
        )
        if (cardIdx != null) {
            params.put("card", provider.getCardName(cardIdx))
        }
        return params
    }

    private fun onListen() {
        featureProvider.onInvolvementPassed()
        analyticsTracker.track("listen_live_welcome_screen_listen", buildAnalyticsParams(), true)
        val pastSecond =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - startTime).toInt()

        when (val state = liveInteractor.getState()) {
            ConnectingState -> {
                router.openConnecting(
                    ConnectionContext(
                        timeoutSeconds = SoundAroundConnectionInitialTimeSeconds - pastSecond
                    )
                )
                return
            }
            Connected -> {
                liveInteractor.resume()
            }
            is ActiveState -> {
                if (state.session != null) {
                    router.openActiveSession()
                    return
                }
            }
        }

        // Reached after resuming from Connected, for an ActiveState with no session, and for any
        // other state.
        router.openLive(false)
    }

    fun onCloseClicked() {
        liveInteractor.stopWithDefaults()
        analyticsTracker.track("listen_live_welcome_screen_closed", buildAnalyticsParams(cardIdx = mutableState.value.pageIndex), true)
        router.close()
    }

    fun onButtonClick(position: Int) {
        if (position < gifts.lastIndex) {
            onPageSelected(position + 1)
        } else {
            if (minutesUnlimitedExperiment.isActive() && !state.isUnlimRequested) {
                // The flag is set before launching, so taps made while the request is loading fall
                // through to onListen instead of sending a second request.
                state = state.copy(isUnlimRequested = true)
                mutableState.value = mutableState.value.copy(isLoading = true)
                ViewModelScopeProvider.scopeOf(this).launch(
                    CoroutineExceptionHandler { _, _ ->
                        mutableState.value = mutableState.value.copy(isLoading = false)
                        state = state.copy(isUnlimRequested = false)
                    }
                ) {
                    val response = api.requestUnlimited()
                    val data = response.data
                    if (response.code == 0 && data != null) {
                        val value = data.value

                        if (data.status != "ERROR" && value != null) {
                            // The pending purchase check runs before prepare, and both finish
                            // before the dialog is emitted.
                            withContext(Dispatchers2.background()) {
                                billingInteractor.hasPendingPurchase()
                            }
                            withContext(Dispatchers2.background()) {
                                liveInteractor.prepare()
                            }
                            actions.emit(ShowPartnershipDialog)

                            // The flag stays set on success, so later taps on the last page go
                            // straight to onListen.
                            onListen()
                            return@launch
                        }
                    }

                    // Reached on a non-zero code, null data, an ERROR status or a null value. The
                    // flag is cleared so the next tap retries rather than opening the live screen.
                    mutableState.value = mutableState.value.copy(isLoading = false)
                    state = state.copy(isUnlimRequested = false)
                }
            } else {
                onListen()
            }
        }
    }

    fun onPageSelected(position: Int) {
        // Reselecting the current page does nothing, so no duplicate slide event is tracked.
        if (position == mutableState.value.pageIndex) {
            return
        }

        val buttonText = when {
            position == gifts.lastIndex && liveInteractor.getState() == ConnectingState ->
                R.string.sound_around_involvement_button_v2
            position == gifts.lastIndex ->
                R.string.sound_around_involvement_button
            else ->
                R.string.sound_around_initial_gift_button
        }

        mutableState.value = mutableState.value.copy(
            buttonText = resourcesProvider.getString(buttonText),
            pageIndex = position
        )
        analyticsTracker.track("listen_live_welcome_screen_slide", buildAnalyticsParams(cardIdx = position), true)
    }

    private companion object {
        /**
         * This single value is used both for connect() and for the remaining-timeout calculation.
         */
        const val SoundAroundConnectionInitialTimeSeconds = 15
    }
}
