/*
 * Drives an onboarding pager, keeping the page index, title and mapped content in a state flow
 * that the screen observes. Content is first mapped with false, then remapped once the child info
 * provider answers. Back and Continue move one page at a time through onPageChanged, which also
 * sends analytics. Back on page 0 leaves through the router; Continue on page 1 enables the
 * signal, schedules the free-unlimited timer and opens the main screen.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.nordatra.signal.parent.R
import org.nordatra.signal.parent.internal.presentation.onboarding.current.SignalOnboardingState

class SignalOnboardingUnlimFreeViewModel(
    private val signalInternalInteractor: SignalInternalInteractor,
    private val router: SignalRouterImpl,
    private val mapper: OnboardingMapper,
    private val analyticsFacade: SignalAnalyticsFacade,
    private val childInfoProvider: ChildInfoProvider,
) : ViewModel() {
    private val _state = MutableStateFlow(
        SignalOnboardingState(
            titleRes = R.string.signal_parent_btn_onoarding,
            content = mapper.map(false),
        )
    )
    val state: StateFlow<SignalOnboardingState> = _state.asStateFlow()

    init {
        // Until this suspending call returns, the screen shows the content mapped with false.
        viewModelScope.launch {
            val state = _state.value
            // isChildMutedMode for isTrialAvailable is a guess (the provider's only suspending answer).
            val isTrialAvailable = childInfoProvider.isChildMutedMode()
            _state.value = state.copy(content = mapper.map(isTrialAvailable))
        }
    }

    fun onPageChanged(index: Int) {
        val state = _state.value
        // A repeated index is ignored, so it sends no second analytics event and emits no new
        // state.
        if (index != state.pageIndex) {
            // Analytics runs in its own coroutine; the state update below does not wait for it.
            viewModelScope.launch {
                with(analyticsFacade) {
                    if (index == 0) {
                        trackShowedOnboarding()
                    } else {
                        trackFreeUnlimOnboardingGift()
                    }
                }
            }
            _state.value = state.copy(
                pageIndex = index,
                titleRes = if (index == 0) {
                    R.string.signal_parent_btn_onoarding
                } else {
                    R.string.signal_parent_btn_onoarding_gift
                }
            )
        }
    }

    fun onBackClicked() {
        val state = _state.value
        // On the first page Back leaves the screen; otherwise it steps back, e.g. from 1 to 0,
        // which restores the standard title and logs the showed event.
        if (state.pageIndex == 0) {
            router.popBack()
        } else {
            onPageChanged(state.pageIndex - 1)
        }
    }

    fun onBtnContinueClicked() {
        viewModelScope.launch {
            analyticsFacade.trackBtnClickedOnboarding()
        }
        val state = _state.value
        // Page 1 is the last step; from any other page Continue moves forward, e.g. 0 to 1, which
        // logs the gift event and switches to the gift title.
        if (state.pageIndex == 1) {
            signalInternalInteractor.setSignalEnabled(true)
            signalInternalInteractor.scheduleFreeUnlimTimer()
            router.openMainScreen()
        } else {
            onPageChanged(state.pageIndex + 1)
        }
    }
}
