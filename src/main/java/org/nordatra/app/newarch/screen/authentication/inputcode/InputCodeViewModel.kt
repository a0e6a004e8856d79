/*
 * Runs the email-code step of sign-in. It mirrors a countdown timer into the resend-button state,
 * submits the entered code, and turns each outcome into a one-shot effect for the view. Output
 * goes out through three flows: events carries transient effects, state drives the resend button,
 * and isLoading drives the progress indicator. The button stays hidden until onAttach starts
 * collecting the timer. A successful login refreshes children and live data, marks the user
 * authenticated and confirmed, stops the timer, shows success and navigates away. Failures split
 * into a wrong code, a network error and any other error, and each path logs its own analytics
 * event.
 */
package org.nordatra.app.newarch.screen.authentication.inputcode

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailViewModel
import org.nordatra.authentication.domain.InvalidEmailOrCodeException
import org.nordatra.strings.R
import unnamed.AuthSnackbarView
import unnamed.AuthenticationExperimentNavigator
import unnamed.AuthenticationInteractor
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppPreferences
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.NavigationParams
import org.nordatra.app.features.pingoOnboarding.AnalyticsOnboardingFacade
import unnamed.PageEvent
import unnamed.PeriodicTimer
import org.nordatra.sound_around.parent.api.LiveInteractor
import unnamed.RepeatButtonState
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.UidProvider

class InputCodeViewModel(
    private val screenMode: NavigationParams,
    private val inputCodeTimer: PeriodicTimer,
    private val email: String,
    private val authenticationInteractor: AuthenticationInteractor,
    private val uidProvider: UidProvider,
    private val childrenInteractor: ChildrenInteractor,
    private val liveInteractor: LiveInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val analytics: AnalyticsTracker,
    private val preferences: AppPreferences,
    private val navigator: AuthenticationExperimentNavigator,
    private val onboardingAnalyticsFacade: AnalyticsOnboardingFacade
) : ViewModel() {
    /**
     * With no replay or buffer configured, an effect emitted while nothing collects is not kept
     * for a later collector.
     */
    private val _events = MutableSharedFlow<InputCodeEffect>()
    val events: SharedFlow<InputCodeEffect> = _events

    /**
     * Hidden with no seconds until the timer collector in onAttach emits.
     */
    private val _state = MutableStateFlow(RepeatButtonState(isVisible = false, seconds = null))
    val state: Flow<RepeatButtonState> = _state

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading

    fun onAttach() {
        inputCodeTimer.state
            .onEach {
                // Every timer event makes the button visible. An ItemCount of 30 shows 30 seconds,
                // and an EndEvent keeps the button visible with seconds set to null.
                _state.emit(
                    RepeatButtonState(
                        isVisible = true,
                        seconds = when (it) {
                            is PageEvent.ItemCount -> it.count
                            is PageEvent.EndEvent -> null
                        }
                    )
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * Keeps isLoading true across the whole attempt, including the two-second success pause,
     * because it is only cleared at the end of this coroutine.
     */
    fun onConfirmCodeEntered(code: String) {
        viewModelScope.launch {
            _isLoading.emit(true)

            authenticationInteractor.loginByEmailAndCode(email, code)
                .onSuccess {
                    // Both blocking refresh calls run on the IO dispatcher and finish before any
                    // preference is written or navigation happens.
                    withContext(Dispatchers.IO) {
                        childrenInteractor.forceUpdateSync()
                        liveInteractor.invalidateLiveSecondsSync()
                    }
                    preferences.setAuthenticated(true)
                    onboardingAnalyticsFacade.trackCompleteTutorial()
                    preferences.setEmailConfirmed(true)
                    analytics.track(AnalyticsEvent.Empty("email_code_entered_true"))
                    inputCodeTimer.cancel()
                    _state.emit(RepeatButtonState(isVisible = false, seconds = null))
                    _events.emit(InputCodeEffect.ShowSuccess)
                    // Holds the success effect on screen for two seconds before leaving the
                    // screen.
                    delay(2000)
                    navigator.invokeOnAccountRestored()
                }
                .onFailure { exception ->
                    when (exception) {
                        is InvalidEmailOrCodeException -> {
                            analytics.track(AnalyticsEvent.Empty("email_code_entered_false"))
                            showIncorrectCode()
                        }
                        else -> handleException(exception)
                    }
                }

            // Reached after either outcome. When the failure goes to handleException, that method
            // also clears the flag from its own coroutine.
            _isLoading.emit(false)
        }
    }

    /**
     * The timer restarts before the request is sent, so the countdown runs even if the request
     * fails. isLoading is cleared here only on success; on failure, handleException clears it.
     */
    fun onRequestCodeClicked() {
        viewModelScope.launch {
            _isLoading.emit(true)
            analytics.track(AnalyticsEvent.Empty("email_code_resubmite"))
            inputCodeTimer.start()
            authenticationInteractor.requestAuthCodeToEmail(email, uidProvider.getUid())
                .onSuccess {
                    _isLoading.emit(false)
                }
                .onFailure(::handleException)
        }
    }

    /**
     * Logs the back event only in onboarding modes, then always delegates to the navigator.
     */
    fun onBackClicked() {
        logOnboardingEvent("email_code_back")
        navigator.onBackClicked()
    }

    /**
     * This is not a suspend function, so it can be passed by reference to onFailure; it launches
     * its own coroutine to emit. IOException maps to the red no-internet snackbar, and every other
     * throwable maps to the neutral common-error snackbar.
     */
    private fun handleException(exception: Throwable) {
        viewModelScope.launch {
            _isLoading.emit(false)

            if (exception is IOException) {
                analytics.track(AnalyticsEvent.Empty("email_code_no_internet"))
                _events.emit(
                    InputCodeEffect.ShowErrorEffect(
                        InputMailViewModel.ShowErrorSnackbarEvent(
                            text = resourcesProvider.getString(R.string.authentication_error_no_internet),
                            style = AuthSnackbarView.AuthSnackbarStyle.RED
                        )
                    )
                )
            } else {
                analytics.track(AnalyticsEvent.Empty("email_code_no_servise_error"))
                _events.emit(
                    InputCodeEffect.ShowErrorEffect(
                        InputMailViewModel.ShowErrorSnackbarEvent(
                            text = resourcesProvider.getString(R.string.authentication_error_common),
                            style = AuthSnackbarView.AuthSnackbarStyle.NEUTRAL
                        )
                    )
                )
            }
        }
    }

    /**
     * Signals the wrong code and hides the resend button for two seconds, then clears the input
     * and shows the button again. Each step rereads the current seconds, so a countdown value such
     * as 42 carries through the hide and show steps unchanged.
     */
    private suspend fun showIncorrectCode() {
        _events.emit(InputCodeEffect.IncorrectCode)
        _state.emit(RepeatButtonState(isVisible = false, seconds = _state.value.seconds))
        delay(2000)
        _events.emit(InputCodeEffect.ClearInput)
        _state.emit(RepeatButtonState(isVisible = true, seconds = _state.value.seconds))
    }

    /**
     * NEW_USER and REGISTERED send the action with from set to onboarding; every other mode sends
     * nothing.
     */
    private fun logOnboardingEvent(action: String) {
        when (screenMode) {
            NavigationParams.NEW_USER,
            NavigationParams.REGISTERED -> analytics.trackMap(
                action,
                mapOf("from" to "onboarding")
            )
            else -> Unit
        }
    }

    /**
     * One-shot effects for the view. ShowErrorEffect wraps the snackbar event type from the
     * email-input screen, so both screens render errors the same way.
     */
    sealed class InputCodeEffect {
        class ShowErrorEffect(
            val event: InputMailViewModel.ShowErrorSnackbarEvent
        ) : InputCodeEffect()
        data object ShowSuccess : InputCodeEffect()
        data object IncorrectCode : InputCodeEffect()
        data object ClearInput : InputCodeEffect()
    }
}
