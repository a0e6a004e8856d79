/*
 * Drives an email-entry step of authentication. The typed email and the license flag are persisted
 * in SharedPreferences, and UI state is exposed as StateFlows while one-shot actions such as
 * dialogs, URLs and snackbars go out through the events SharedFlow. UI callbacks update the
 * persisted fields and recompute button and error state. onNextButtonClicked runs the main path:
 * gate on license acceptance, make sure a user exists, query the email status, then let
 * handleEmailCheck request a code, show an error or navigate according to screenMode. Failures end
 * in handleException, which clears loading and emits a snackbar event.
 */
package org.nordatra.app.newarch.screen.authentication.inputmail

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.strings.R
import org.nordatra.analytics.domain.AnalyticsTracker
import unnamed.AppConfig
import unnamed.AppPreferences
import unnamed.AuthSnackbarView.AuthSnackbarStyle
import unnamed.AuthenticationExperimentNavigator
import unnamed.AuthenticationInteractor
import unnamed.EmailCheckResult
import unnamed.NavigationParams
import unnamed.NavigationParams.CONFIRMATION_MAIL_FROM_DEEPLINK
import unnamed.NavigationParams.CONFIRMATION_MAIL_FROM_MENU
import unnamed.NavigationParams.CONFIRMATION_MAIL_FROM_SETTINGS
import unnamed.NavigationParams.NEW_USER
import unnamed.NavigationParams.REGISTERED
import unnamed.PeriodicTimer
import org.nordatra.base.resourceProvider.ResourcesProvider
import unnamed.UidProvider
import unnamed.UserProvider
import unnamed.booleanPreference
import unnamed.stringPreference

class InputMailViewModel(
    private val screenMode: NavigationParams,
    private val canGoBack: Boolean,
    private val config: AppConfig,
    private val authenticationInteractor: AuthenticationInteractor,
    private val userProvider: UserProvider,
    private val uidProvider: UidProvider,
    private val inputCodeTimer: PeriodicTimer,
    private val resourcesProvider: ResourcesProvider,
    private val analytics: AnalyticsTracker,
    private val preferences: AppPreferences,
    private val navigator: AuthenticationExperimentNavigator,
    sharedPreferences: SharedPreferences,
) : ViewModel() {

    /**
     * Must stay declared before _emailText, because property initializers run in order and
     * _emailText reads this delegate; a restored value is what the field shows after the view
     * model is recreated.
     */
    private var email: String by sharedPreferences.stringPreference("inputMail_mail", "")

    private var isLicenseAccepted: Boolean by sharedPreferences.booleanPreference(
        "inputMail_isLicenseAccepted",
        false
    )

    /**
     * Kept in memory only; onTextChangedMail uses it to decide whether to hide the error while the
     * user is typing.
     */
    private var isEmailFocused = false

    private val emailRegex =
        "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}".toRegex()

    /**
     * One-shot UI actions, collected from events rather than held as state.
     */
    sealed class Event {
        data object ClearFocus : Event()
        data object ShowAcceptLicenseDialog : Event()
        class OpenUrl(val url: String) : Event()
        class ShowErrorSnackbar(val data: ShowErrorSnackbarEvent) : Event()
    }


    private val _emailText = MutableStateFlow(email)
    val emailText: StateFlow<String> = _emailText

    private val _licenseAccepted = MutableStateFlow(isLicenseAccepted)
    val licenseAccepted: StateFlow<Boolean> = _licenseAccepted

    /**
     * setButtonState always emits this and buttonDisabled as opposites, so observers may use
     * either one.
     */
    private val _buttonEnabled = MutableStateFlow(false)
    val buttonEnabled: StateFlow<Boolean> = _buttonEnabled

    /**
     * Starts hidden; the text is prepared up front so later emissions only need to toggle
     * visibility.
     */
    private val _emailError = MutableStateFlow(
        EmailInputErrorState(
            isVisible = false,
            text = resourcesProvider.getString(R.string.authentication_email_incorrect_error),
        )
    )
    val emailError: StateFlow<EmailInputErrorState> = _emailError

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _licenseVisible = MutableStateFlow(false)
    val licenseVisible: StateFlow<Boolean> = _licenseVisible

    private val _buttonDisabled = MutableStateFlow(false)
    val buttonDisabled: StateFlow<Boolean> = _buttonDisabled


    /**
     * No replay or buffer, so an event emitted while nothing collects is lost, and emit suspends
     * until current collectors take it.
     */
    private val _events = MutableSharedFlow<Event>()
    val events: SharedFlow<Event> = _events

    init {
        // The license prompt is tracked on creation only in onboarding modes.
        // REGISTERED as an onboarding mode is a guess.
        if (screenMode == REGISTERED || screenMode == NEW_USER) {
            trackEvent("ask_license")
        }
    }

    private fun isEmailValid(email: String): Boolean {
        return email.matches(emailRegex)
    }

    /**
     * Launches its own coroutine so non-suspending Result callbacks can call it. IOException gives
     * the red no-internet snackbar; any other throwable gives the neutral common error.
     */
    private fun handleException(throwable: Throwable) {
        viewModelScope.launch {
            _loading.emit(false)
            if (throwable is IOException) {
                analytics.track(AnalyticsEvent.Empty("input_email_no_internet"))
                _events.emit(
                    Event.ShowErrorSnackbar(
                        ShowErrorSnackbarEvent(
                            text = resourcesProvider.getString(R.string.authentication_error_no_internet),
                            style = AuthSnackbarStyle.RED
                        )
                    )
                )
            } else {
                analytics.track(AnalyticsEvent.Empty("input_email_no_servise_error"))
                _events.emit(
                    Event.ShowErrorSnackbar(
                        ShowErrorSnackbarEvent(
                            text = resourcesProvider.getString(R.string.authentication_error_common),
                            style = AuthSnackbarStyle.NEUTRAL
                        )
                    )
                )
            }
        }
    }

    /**
     * Used for an email that is already taken: on success it navigates to code entry and then
     * starts the resend timer, and on failure it reports through handleException. Loading is
     * cleared by the caller.
     */
    private suspend fun requestCode(email: String) {
        analytics.track(AnalyticsEvent.Empty("email_enter_show_popup_old_user"))
        val result = authenticationInteractor.requestAuthCodeToEmail(
            email,
            uidProvider.getUid()
        )
        if (result.isSuccess) {
            navigator.onCodeRequested(mail = email, screenMode = screenMode)
            inputCodeTimer.start()
        }
        result.onFailure { handleException(it) }
    }

    // Publishes whether the next button is enabled for the current screen mode
    private fun setButtonState(licenseAccepted: Boolean, email: String) =
        viewModelScope.launch {
            val enabled =
                when (screenMode) {
                    NEW_USER -> {
                        (email.isEmpty() && licenseAccepted) || (email.isNotEmpty() && isEmailValid(
                            email
                        ))
                    }

                    REGISTERED -> {
                        isEmailValid(email) && licenseAccepted
                    }

                    CONFIRMATION_MAIL_FROM_MENU, CONFIRMATION_MAIL_FROM_SETTINGS, CONFIRMATION_MAIL_FROM_DEEPLINK -> isEmailValid(
                        email
                    )
                }

            _buttonEnabled.emit(enabled)
            _buttonDisabled.emit(!enabled)
        }

    /**
     * Sends only in NEW_USER or REGISTERED, tagged with from=onboarding; other modes send nothing.
     */
    private fun trackOnboardingEvent(action: String) {
        when (screenMode) {
            NEW_USER, REGISTERED -> {
                analytics.trackMap(action, mapOf("from" to "onboarding"))
            }

            else -> {

            }
        }
    }

    /**
     * The reinstaller flag is "false" for NEW_USER and "true" for REGISTERED. Map plus lets the
     * right side win, so a key in data overrides it; for example, REGISTERED with link=privacy
     * sends {reinstaller=true, link=privacy}.
     */
    private fun trackEvent(action: String, data: Map<String, Any> = emptyMap()) {
        when (screenMode) {
            NEW_USER -> {
                analytics.trackMap(action, mapOf("reinstaller" to "false") + data)
            }

            REGISTERED -> {
                analytics.trackMap(action, mapOf("reinstaller" to "true") + data)
            }

            else -> {

            }
        }
    }

    /**
     * Sends only in the three confirmation modes.
     */
    private fun logCodeAgainEvent() {
        when (screenMode) {
            CONFIRMATION_MAIL_FROM_MENU, CONFIRMATION_MAIL_FROM_SETTINGS, CONFIRMATION_MAIL_FROM_DEEPLINK -> {
                analytics.track(
                    AnalyticsEvent.Empty("email_button_clicked_code_again")
                )
            }

            else -> {

            }
        }
    }

    private fun logEmailInputEvent(email: String) {
        // Type and reinstaller are fixed here, not taken from screenMode.
        val params = mapOf("event" to email, "type" to "menu", "reinstaller" to "false")
        analytics.track(
            AnalyticsEvent.Map(
                action = "input_email",
                additionalData = params
            )
        )
    }

    /**
     * Reads the persisted email property, not a parameter, so it acts on whatever the field held
     * when the status request was made.
     */
    private suspend fun handleEmailCheck(emailCheck: EmailCheckResult) {
        when (emailCheck) {
            EmailCheckResult.Taken -> requestCode(email)
            EmailCheckResult.Blocked -> {
                trackOnboardingEvent("invalidEmail")
                _emailError.emit(
                    EmailInputErrorState(
                        true,
                        resourcesProvider.getString(R.string.authentication_email_incorrect_error)
                    )
                )
            }

            EmailCheckResult.Available, EmailCheckResult.AlreadyConfirmed -> {
                when (screenMode) {
                    NEW_USER -> {
                        // Same completion steps as the empty-email path in onNextButtonClicked.
                        preferences.setLicenseAccepted(true)
                        preferences.setOnboardingCompleted(true)
                        navigator.onLicenseAccepted()
                    }

                    REGISTERED -> {
                        navigator.goToNotFoundMail(email)
                    }

                    CONFIRMATION_MAIL_FROM_MENU, CONFIRMATION_MAIL_FROM_SETTINGS, CONFIRMATION_MAIL_FROM_DEEPLINK -> {
                        // Loading is cleared before navigating; the caller clears it again
                        // afterwards, which has no further effect.
                        _loading.emit(false)
                        inputCodeTimer.start()
                        navigator.goToApproveMail(email, screenMode)
                    }
                }
            }
        }
    }

    /**
     * Persists the flag, recomputes the button with the current email and asks the view to drop
     * focus.
     */
    fun onCheckedChangeLicense(licenseChecked: Boolean) = viewModelScope.launch {
        isLicenseAccepted = licenseChecked
        _licenseAccepted.emit(licenseChecked)
        setButtonState(licenseChecked, email)
        _events.emit(Event.ClearFocus)
    }

    /**
     * Explains why the disabled button won't work. REGISTERED with an empty email shows the
     * old-user empty-mail error first; otherwise a missing license opens the dialog only if no
     * email error is visible. A visible email error with no license produces no action.
     */
    fun onDisabledButtonStubClicked() = viewModelScope.launch {
        when (screenMode) {
            REGISTERED -> {
                if (email.isEmpty()) {
                    val error = EmailInputErrorState(
                        isVisible = true,
                        text = resourcesProvider.getString(R.string.authentication_email_old_user_empty_mail)
                    )
                    _emailError.emit(error)
                    return@launch
                }
                if (!isLicenseAccepted && !emailError.value.isVisible) {
                    _events.emit(Event.ShowAcceptLicenseDialog)
                    return@launch
                }
            }

            NEW_USER -> {
                if (!isLicenseAccepted && !emailError.value.isVisible) {
                    _events.emit(Event.ShowAcceptLicenseDialog)
                    return@launch
                }
            }

            else -> {}
        }
    }

    /**
     * Validates only on focus loss, and an empty email never counts as an error. For example,
     * blurring with "abc" shows the error and tracks invalid_email, while blurring with "" hides
     * it.
     */
    fun onFocusChangedEmail(hasFocus: Boolean) = viewModelScope.launch {
        isEmailFocused = hasFocus
        if (!hasFocus) {
            val error = email.isNotEmpty() && !isEmailValid(email)
            if (error) {
                trackOnboardingEvent("invalid_email")
            }

            _emailError.emit(
                EmailInputErrorState(
                    error,
                    resourcesProvider.getString(R.string.authentication_email_incorrect_error)
                )
            )
        }
    }


    /**
     * The order matters: the license gate comes first (skipped only in
     * CONFIRMATION_MAIL_FROM_MENU), then tracking, then the empty-email shortcut that finishes
     * onboarding without any server call.
     */
    fun onNextButtonClicked() {
        if (!isLicenseAccepted && screenMode != CONFIRMATION_MAIL_FROM_MENU) {
            viewModelScope.launch {
                _events.emit(Event.ShowAcceptLicenseDialog)
            }
            return
        }
        if (screenMode != CONFIRMATION_MAIL_FROM_MENU) {
            trackEvent("accept_license")
        }

        if (email.isEmpty()) {
            preferences.setLicenseAccepted(true)
            preferences.setOnboardingCompleted(true)
            navigator.onLicenseAccepted()
            return
        }

        viewModelScope.launch {

            if (screenMode == CONFIRMATION_MAIL_FROM_MENU ||
                screenMode == NEW_USER ||
                screenMode == REGISTERED) {
                logEmailInputEvent(email)
            }
            logCodeAgainEvent()

            // Loading stays on across the user and status calls and is cleared after either
            // outcome.
            _loading.emit(true)

            // Without a cached user, one is obtained from the interactor
            val user = userProvider.get() ?: authenticationInteractor.register().getOrNull()
            // A missing user is reported as an IOException, so the user sees the no-internet
            // snackbar.
            if (user == null) {
                handleException(IOException("User must be registered by nothing"))
                return@launch
            }
            val emailCheck = authenticationInteractor.getEmailStatus(email)
            // onSuccess and onFailure are inline, so the suspending handleEmailCheck can run
            // inside their lambdas within this coroutine.
            emailCheck
                .onSuccess {
                    handleEmailCheck(it)
                }
                .onFailure {
                    handleException(it)
                }
            _loading.emit(false)
        }
    }


    fun onPolicyClick() = viewModelScope.launch {
        trackEvent(
            "ask_license_link_clicked", mapOf(
                "link" to "privacy"
            )
        )
        // Both link handlers emit a URL from AppConfig for the view to open.
        _events.emit(Event.OpenUrl(config.privacyUrl))
    }

    fun onTermsClick() = viewModelScope.launch {
        trackEvent("ask_license_link_clicked", mapOf("link" to "terms_of_usage"))
        _events.emit(Event.OpenUrl(config.termsUrl))
    }

    /**
     * Persists first so the StateFlow, the button state and later handlers all see the new text.
     * While the field has focus, or once it is cleared, the error is hidden and shows again only
     * on the next blur.
     */
    fun onTextChangedMail(text: String) = viewModelScope.launch {
        email = text
        _emailText.emit(email)
        setButtonState(isLicenseAccepted, text)

        if (isEmailFocused || text.isEmpty()) {
            _emailError.emit(
                EmailInputErrorState(
                    false,
                    resourcesProvider.getString(R.string.authentication_email_incorrect_error)
                )
            )
        }
    }

    /**
     * Runs blur validation so a restored invalid email shows its error at once; the license
     * section is hidden only in CONFIRMATION_MAIL_FROM_MENU.
     */
    fun onViewCreated() {

        onFocusChangedEmail(false)

        viewModelScope.launch {
            _licenseVisible.emit(screenMode != CONFIRMATION_MAIL_FROM_MENU)
        }
    }

    /**
     * canGoBack decides between returning to the previous step and finishing the flow.
     */
    fun onBackPressed() {
        trackOnboardingEvent("ask_license_back")
        if (canGoBack) {
            navigator.onBackClicked()
        } else {
            navigator.finish()
        }
    }

    data class ShowErrorSnackbarEvent(val text: String, val style: AuthSnackbarStyle)

    /**
     * isVisible toggles the message, and text is the string to show when it is visible.
     */
    data class EmailInputErrorState(val isVisible: Boolean, val text: String)
}
