package unnamed

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.mvi.state.ViewStateHolder
import org.nordatra.support.coppa.R

/**
 * The COPPA code screen: the parent types the code mailed to the address of the e-mail screen.
 * A full code (six characters) is checked at once; the right one closes both COPPA screens and
 * opens the child (the gate's stored callback), a wrong one shows the error. A new code may be
 * asked for once the countdown ends. A code that came with the screen (a link) is checked at once.
 */
class CoppaConfirmationViewModel(
    private val parameters: CoppaConfirmationParameters,
    private val localDataStore: CoppaLocalDataStore,
    private val router: CoppaNavigator,
    private val analytics: Analytics,
    private val repository: CoppaRepository,
    private val context: Context,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private val state: CoppaConfirmationState by savedStateHandle.state(CoppaConfirmationState(parameters.code ?: ""))

    val viewState: ViewStateHolder<CoppaConfirmationViewState> by savedStateHandle.savedState(
        CoppaConfirmationViewState(
            email = localDataStore.getEmail(),
            code = state.code,
            openInboxText = if (repository.findMailApps().isNotEmpty()) context.getString(R.string.coppa_confirmation_open_inbox) else null,
        )
    )

    val obtainEvent: (CodeVerificationEvent) -> Unit by eventHandler { event: CodeVerificationEvent ->
        when (event) {
            is CodeVerificationEvent.OnCodeChanged -> onCodeChanged(event.code)
            CodeVerificationEvent.OnChangeEmailClick -> router.closeTopFragment()
            CodeVerificationEvent.OnGetANewCodeClick -> requestNewCode()
            CodeVerificationEvent.OnGetHelpClick -> router.showHelp()
            CodeVerificationEvent.OnOpenMyInboxClick -> router.shareWithEmailApps(repository.findMailApps())
            CodeVerificationEvent.OnBackClick -> router.closeTopFragment()
        }
    }

    private var countdown: Job? = null

    init {
        analytics.logEvent("screen_coppa_code")
        if (state.code.length == CODE_LENGTH) verify(state.code) else startCountdown()
    }

    private fun onCodeChanged(code: String) {
        state.code = code
        viewState.value = viewState.value.copy(code = code, isError = false, notification = null)
        if (code.length == CODE_LENGTH) verify(code)
    }

    private fun verify(code: String) = viewModelScope.launch {
        viewState.value = viewState.value.copy(isVerifying = true, isProgressVisible = true, notification = null)
        val valid = runCatching { repository.verifyCode(viewState.value.email, code, Locale.getDefault().language) }
        viewState.value = viewState.value.copy(isVerifying = false, isProgressVisible = false)
        valid.onSuccess { isValid ->
            if (isValid) {
                analytics.logEvent("coppa_code_confirmed_successfully")
                // Both COPPA screens close: this one and the e-mail screen under it.
                repeat(2) { router.closeTopFragment() }
                router.invokeSuccessCallback()
            } else {
                analytics.logEvent("coppa_code_confirmed_failure")
                viewState.value = viewState.value.copy(isError = true)
            }
        }.onFailure { showConnectionError() }
    }

    private fun requestNewCode() = viewModelScope.launch {
        analytics.logEvent("coppa_get_new_code")
        viewState.value = viewState.value.copy(isProgressVisible = true, notification = null)
        val sent = runCatching { repository.sendEmailConfirmation(viewState.value.email, Locale.getDefault().language) }
        viewState.value = viewState.value.copy(isProgressVisible = false)
        if (sent.getOrDefault(false)) startCountdown() else showConnectionError()
    }

    private fun showConnectionError() {
        val message = if (repository.isMailAppAvailable()) R.string.coppa_error_server else R.string.coppa_error_no_internet
        viewState.value = viewState.value.copy(notification = context.getString(message))
    }

    private fun startCountdown() {
        countdown?.cancel()
        countdown = viewModelScope.launch {
            for (seconds in RESEND_SECONDS downTo 0) {
                viewState.value = viewState.value.copy(secondsToResend = seconds)
                if (seconds > 0) delay(1000)
            }
        }
    }

    private companion object {
        const val CODE_LENGTH = 6
        const val RESEND_SECONDS = 60
    }
}
