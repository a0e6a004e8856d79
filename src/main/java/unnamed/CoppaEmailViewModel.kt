/*
 * Drives a screen where the user enters an email to request a confirmation code. UI events arrive
 * through obtainEvent and go to private handlers that update the saved state and the view state.
 * The email is held twice: in state, which the send request reads, and in viewState, which the UI
 * shows. Both start from the user's "emailOnReg" setting. A valid address is sent from a coroutine
 * on viewModelScope; a false result becomes an IOException, so CoroutineErrorHandler clears
 * loading and sets connectionError, while success opens the confirmation screen.
 */
package unnamed

import android.util.Patterns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.Locale
import org.nordatra.mvi.state.ViewStateHolder

class CoppaEmailViewModel(
    private val parameters: CoppaEmailParameters,
    private val localDataStore: CoppaLocalDataStore,
    private val config: AppConfig,
    private val router: CoppaNavigator,
    private val analytics: Analytics,
    private val repository: CoppaRepository,
    userProvider: UserProvider,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Computed once on first read by UserEmailProvider, so state and viewState start from the same
     * value.
     */
    private val userEmail: String by lazy(UserEmailProvider(userProvider))
    private val state: CoppaEmailState by savedStateHandle.state(
        CoppaEmailState(
            email = userEmail,
        )
    )

    val viewState: ViewStateHolder<CoppaEmailViewState> by savedStateHandle.savedState(
        CoppaEmailViewState(
            email = userEmail,
            hasEmail = userEmail.isNotEmpty(),
        )
    )

    val obtainEvent: (eventState: CoppaEmailEvent) -> Unit by eventHandler { event: CoppaEmailEvent ->
        when (event) {
            is CoppaEmailEvent.EmailChanged -> updateEmail(event.email)
            CoppaEmailEvent.BackClicked -> navigateBack()
            CoppaEmailEvent.GetCodeClicked -> requestConfirmationCode()
            CoppaEmailEvent.LicenseClicked -> openLicense()
        }
    }

    private val exceptionHandler = CoroutineErrorHandler()

    /**
     * If the parameters already carry a code, the router goes straight to confirmation with that
     * code and no screen event is logged; otherwise "screen_confirm_email" is logged.
     */
    init {
        parameters.code?.let {
            router.showConfirmation(
                CoppaConfirmationParameters(
                    childId = parameters.childId,
                    code = it,
                )
            )
        } ?: analytics.logEvent("screen_confirm_email")
    }

    private fun navigateBack() {
        router.finishAffinityIfNeeded()
    }

    private fun updateEmail(email: String) {
        // This write is needed because requestConfirmationCode reads the address from state, not
        // from viewState.
        state.email = email
        // Typing clears any earlier email or connection error; blank input such as "  " gives
        // hasEmail false.
        viewState.value = (
            viewState.value.copy(
                email = email,
                hasEmail = email.isNotBlank(),
                isEmailError = false,
                connectionError = null,
            )
        )
    }

    private fun openLicense() {
        router.openLink(config.termsUrl)
    }

    private fun requestConfirmationCode() {
        analytics.logEvent(
            "input_email",
            mapOf(
                "type" to "accept_license",
                "event" to state.email,
                "from" to "coppa",
            ),
        )
        // For example "abc" fails the platform email pattern, so only isEmailError is set and no
        // request is launched.
        if (!Patterns.EMAIL_ADDRESS.matcher(state.email).matches()) {
            analytics.logEvent(
                "invalid_email",
                mapOf(
                    "input" to state.email,
                    "from" to "coppa",
                )
            )
            viewState.value = (
                viewState.value.copy(
                    isEmailError = true,
                )
            )
            return
        }
        // Failures thrown inside this block, including the one below, go to exceptionHandler
        // rather than crashing.
        viewModelScope.launch(exceptionHandler) {
            viewState.value = (
                viewState.value.copy(
                    isLoading = true,
                    connectionError = null,
                )
            )
            val result = repository.sendEmailConfirmation(
                email = state.email,
                language = Locale.getDefault().language,
            )
            // A false result is turned into an exception so the handler resets isLoading and sets
            // connectionError; the success steps below are skipped.
            if (!result) {
                analytics.logEvent("coppa_email_confirmed_failure")
                // This exception has no message, so the handler logs no second failure event for
                // it.
                throw IOException()
            }
            analytics.logEvent("coppa_email_confirmed_successfully")
            localDataStore.saveChildId(state.email)
            viewState.value = (
                viewState.value.copy(
                    isLoading = false,
                )
            )
            router.showConfirmation(
                CoppaConfirmationParameters(
                    childId = parameters.childId,
                )
            )
        }
    }

    // Reports the failure and shows a server or connection error depending on the repository state
    private inner class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Logs only when the exception has a message, then always clears loading and shows one of
         * two error types.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.message?.let {
                analytics.logEvent(
                    "coppa_email_confirmed_failure",
                    mapOf(
                        "error" to it,
                    ),
                )
            }
            viewState.value = (
                viewState.value.copy(
                    isLoading = false,
                    connectionError = if (repository.isMailAppAvailable()) {
                        ConnectionErrorType.SERVER_ERROR
                    } else {
                        ConnectionErrorType.NO_INTERNET
                    },
                )
            )
        }
    }

    /**
     * Passed to lazy as its initializer; it gives "" when the user or the setting is null, so the
     * email is never null.
     */
    private class UserEmailProvider(
        private val userProvider: UserProvider,
    ) : () -> String {
        override operator fun invoke(): String {
            return userProvider.get()?.getSetting("emailOnReg") ?: ""
        }
    }
}
