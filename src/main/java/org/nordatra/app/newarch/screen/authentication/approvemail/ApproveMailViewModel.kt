/*
 * Drives the resend-code button and error messages on the screen where the user confirms an email
 * address. On attach, the view model stores the email as a setting and turns each timer event into
 * a visible button state with the remaining seconds. A resend click stops the timer and turns
 * loading on. It then checks that a user exists and asks for the email's status. If the address is
 * available, it requests a code and navigates on. Failures go to handleException, which emits a
 * snackbar event that the screen collects from events.
 */
package org.nordatra.app.newarch.screen.authentication.approvemail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.nordatra.app.newarch.screen.authentication.inputmail.InputMailViewModel
import org.nordatra.strings.R
import unnamed.AuthSnackbarView
import unnamed.AuthenticationExperimentNavigator
import unnamed.AuthenticationInteractor
import unnamed.EmailCheckResult
import unnamed.NavigationParams
import unnamed.PageEvent
import unnamed.PeriodicTimer
import unnamed.RepeatButtonState
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.UidProvider
import unnamed.UserProvider

internal class ApproveMailViewModel(
    private val screenMode: NavigationParams,
    private val email: String,
    private val inputCodeTimer: PeriodicTimer,
    private val userProvider: UserProvider,
    private val authenticationInteractor: AuthenticationInteractor,
    private val resourcesProvider: ResourcesProvider,
    private val navigator: AuthenticationExperimentNavigator,
    private val uidProvider: UidProvider,
) : ViewModel() {

    // region store
    private val stateFlow = MutableStateFlow(
        value = RepeatButtonState(
            seconds = null,
            isVisible = false,
        )
    )

    /**
     * Starts hidden with no seconds, and stays that way until the timer emits its first event
     * after onAttach.
     */
    val state: Flow<RepeatButtonState>
        get() = stateFlow

    /**
     * This flow has no replay, so a message emitted while nothing collects events is lost rather
     * than kept for a later collector.
     */
    private val eventFlow = MutableSharedFlow<Event>()
    val events: SharedFlow<Event>
        get() = eventFlow

    private val isLoadingFlow = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean>
        get() = isLoadingFlow

    sealed class Event {
        class ShowMessage(val data: InputMailViewModel.ShowErrorSnackbarEvent) : Event()
    }

    // endregion

    fun onAttach() {
        viewModelScope.launch {
            authenticationInteractor.saveSetting("set_email_from_menu", email)
        }

        // ItemCount shows the button with that count; EndEvent keeps it visible but sets seconds
        // to null.
        inputCodeTimer
            .state
            .onEach { event ->
                val seconds: Int? = when (event) {
                    is PageEvent.ItemCount -> event.count
                    is PageEvent.EndEvent -> null
                }
                stateFlow.emit(
                    value = RepeatButtonState(
                        seconds = seconds,
                        isVisible = true
                    )
                )
            }
            .launchIn(scope = viewModelScope)
    }


    /**
     * Back steps back twice in the navigator, while close steps back only once.
     */
    fun onBackClicked() {
        navigator.onBackClicked()
        navigator.onBackClicked()
    }

    fun onCloseClicked() {
        navigator.onBackClicked()
    }

    fun onRepeatSendButtonClicked() {
        viewModelScope.launch {
            // The timer is cancelled before the request and is not restarted anywhere in this
            // block.
            inputCodeTimer.cancel()
            isLoadingFlow.emit(value = true)

            val registered = userProvider.get() != null
            if (!registered) {
                // An unregistered user is reported as an IOException, so the no-internet message
                // appears. Loading is reset here, since the early return skips the end of this block.
                handleException(IOException("User must be registered by nothing"))
                isLoadingFlow.emit(false)
                return@launch
            }
            authenticationInteractor.getEmailStatus(email)
                .onSuccess {
                    when (it) {
                        // requestCode suspends inline, so loading stays true until the code
                        // request finishes and, on success, navigation has happened.
                        EmailCheckResult.Available -> requestCode(email)
                        // A blocked address is passed as a plain Exception, so it gets the neutral
                        // common message rather than the no-internet one.
                        EmailCheckResult.Blocked -> handleException(Exception())
                        // An address taken or already confirmed only clears loading: no message
                        // is shown and no code is sent.
                        EmailCheckResult.Taken, EmailCheckResult.AlreadyConfirmed -> isLoadingFlow.emit(false)
                    }
                }
                .onFailure { handleException(it) }

            // This line runs after every status outcome, including a failed status call, so
            // loading is always cleared once the checks finish.
            isLoadingFlow.emit(false)
        }
    }

    private suspend fun requestCode(mail: String) {
        authenticationInteractor.requestAuthCodeToEmail(email, uidProvider.getUid())
            .onSuccess {
                navigator.onCodeRequested(mail, screenMode)
            }
            .onFailure { handleException(it) }
    }

    /**
     * The snackbar event is emitted from its own coroutine, so the caller continues at once and
     * may clear loading before the message is emitted.
     */
    private fun handleException(throwable: Throwable) {
        viewModelScope.launch {
            if (throwable is IOException) {
                eventFlow.emit(
                    Event.ShowMessage(
                        data = InputMailViewModel.ShowErrorSnackbarEvent(
                            text = resourcesProvider.getString(R.string.authentication_error_no_internet),
                            style = AuthSnackbarView.AuthSnackbarStyle.RED,
                        ),
                    )
                )
                return@launch
            }

            eventFlow.emit(
                Event.ShowMessage(
                    data = InputMailViewModel.ShowErrorSnackbarEvent(
                        text = resourcesProvider.getString(R.string.authentication_error_common),
                        style = AuthSnackbarView.AuthSnackbarStyle.NEUTRAL,
                    ),
                )
            )
        }
    }
}
