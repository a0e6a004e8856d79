/*
 * Drives a screen that collects an email and asks the backend to confirm it. Email and checkbox
 * input update stored state and switch between the send and stub buttons. A send click validates
 * the trimmed email, makes sure a user exists, requests confirmation on the networking scheduler
 * and handles the result on the main thread. An already-confirmed result requests a code and
 * navigates forward; any other result stores the email in the experiment and goes back. Both
 * network chains report failures through one error handler.
 */
package org.nordatra.app.newarch.screen.email.requestCode

import io.reactivex.disposables.Disposable
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.experiments.email.EmailInputExperiment
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.email.confirmEmail.ConfirmArguments
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModel
import org.nordatra.app.newarch.service.crossauth.SetEmailOnRegDto
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.app.newarch.utils.ValidationUtils
import org.nordatra.auth.User
import org.nordatra.auth.UserManager
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.AnimationBuilder
import org.nordatra.config.ConfigProvider
import io.reactivex.Single

class RequestCodePresenter(
    private val model: EmailConfirmationModel,
    private val errorTextProvider: ApiErrorTextProvider,
    private val emailInputExperiment: EmailInputExperiment,
    private val userManager: UserManager,
    private val configProvider: ConfigProvider,
    dependency: BasePresenterDependency
) : BasePresenter<RequestCodeContract.View>(dependency), RequestCodeContract.Presenter {

    /**
     * Together with email, decides in updateButton which of the send and stub buttons is offered.
     */
    private var isPolicyChecked = false

    private var email = ""

    /**
     * Email of the last send attempt, kept because handleError receives no email and needs one for
     * server errors.
     */
    private var sentEmail = ""

    init {
        // Tracked once per presenter instance, when it is constructed.
        analytics.track(AnalyticsEvent.Map("ask_license", mapOf("reinstaller" to "true"), true))
    }

    override fun onTermsClick() {
        trackEvent("ask_license_terms_of_use")
        view?.openWebPage(configProvider.config.termsOfUseLink)
    }

    override fun onPolicyClick() {
        trackEvent("ask_license_privacy_policy")
        view?.openWebPage(configProvider.config.privacyPolicyLink)
    }

    override fun onEmailEntered(email: String) {
        // Stored untrimmed, so "  " counts as entered for the buttons but is rejected on send as
        // an empty email.
        this.email = email
        updateButton()
    }

    override fun onPolicyCheck(isChecked: Boolean) {
        isPolicyChecked = isChecked
        updateButton()
    }

    override fun onSendClick() {
        val enteredEmail = email.trim()
        if (!isEmailValid(enteredEmail)) {
            // Empty after trimming asks the user to enter an email; any other rejected text is
            // reported as incorrect.
            val errorRes = if (enteredEmail.isEmpty()) {
                R.string.email_enter
            } else {
                R.string.email_incorrect
            }
            view?.showNotValidEmailError(errorRes)
            return
        }
        view?.showLoading(true)
        // Set before the request starts so the shared error handler sees this attempt's email.
        sentEmail = enteredEmail
        // The user lookup or registration runs inside the chain, so subscribeOn keeps it off the
        // main thread; the confirmation request starts only once a user is available, and a
        // failure in either step goes to handleError.
        val disposable: Disposable = registerUserIfNeeded().flatMap { model.requestEmailConfirmation(enteredEmail) }
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ doOnSuccessEmailOnReg(it, enteredEmail) }) { handleError(it) }
        disposeOnCleared(disposable)
    }

    override fun onStubClick() {
        // The stub button is shown whenever send is disabled; it explains why, checking the
        // unchecked policy before the missing email.
        if (!isPolicyChecked) {
            analytics.track(AnalyticsEvent.Empty("next_without_accept_license", false, false))
            view?.showNotAgreedDialog()
            return
        }
        view?.showNotValidEmailError(R.string.email_enter)
    }

    private fun trackEvent(eventName: String) {
        analytics.track(AnalyticsEvent.Map(eventName, mapOf("reinstaller" to "true")))
    }

    /**
     * Registers user if it`s not exists
     */
    private fun registerUserIfNeeded(): Single<User> {
        return Single.fromCallable {
            val user = userManager.user
            // Registers only when userManager.user is null; an existing user is reused.
            return@fromCallable user ?: userManager.register()
        }
    }

    private fun updateButton() {
        // Example: policy checked and email "x" enables send and hides the stub; an unchecked box
        // or empty email does the opposite, so exactly one button is offered.
        val hasEmail = email.isNotEmpty()
        view?.setButtonEnabled(isPolicyChecked && hasEmail)
        view?.showStubButton(!(isPolicyChecked && hasEmail))
    }

    private fun isEmailValid(email: String): Boolean {
        return ValidationUtils.isEmailValid(email)
    }

    private fun doOnSuccessEmailOnReg(result: SetEmailOnRegDto, enteredEmail: String) {
        // Only AlreadyConfirmed proceeds to requesting a code; every other result is treated as an
        // unknown email.
        if (result is SetEmailOnRegDto.AlreadyConfirmed) {
            analytics.track(AnalyticsEvent.Empty("valid_input_email", true))
            requestCode(enteredEmail)
        } else {
            analytics.track(AnalyticsEvent.Empty("invalid_input_email", true))
            emailNotFound(enteredEmail)
        }
    }

    private fun requestCode(enteredEmail: String) {
        // On success it tracks the input, license and confirmation events before navigating with
        // the email as the screen argument; failures share handleError.
        val disposable: Disposable = model.requestConfirmationCodeCompletable(enteredEmail)
            .subscribeOn(LocalSchedulers.networking()).observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {
                    trackInputEmailEvent(enteredEmail)
                    trackAcceptLicense()
                    analytics.track(
                        AnalyticsEvent.Map("coppa_email_confirmed_successfully", mapOf("reinstaller" to "true"))
                    )
                    val builder = AnimationBuilder.Builder().buildSlideShiftHorizontalAnimation()
                    // 84 is the confirmation code screen
                    navigator?.showScreen(84, ConfirmArguments(enteredEmail), builder)
                }, this::handleError
            )
        disposeOnCleared(disposable)
    }

    private fun emailNotFound(enteredEmail: String) {
        // Stores the email in the experiment, then leaves this screen.
        emailInputExperiment.inputEmail = enteredEmail
        navigator?.goBack()
    }

    private fun handleError(error: Throwable) {
        if (error is ServerException) {
            when (error.statusCode) {
                // Status 3 or 2009 keeps the user here with loading hidden and an incorrect-email
                // message; any other server status leaves through emailNotFound with sentEmail.
                3, 2009 -> {
                    view?.showLoading(false)
                    view?.showNotValidEmailError(R.string.email_incorrect)
                }
                else -> {
                    emailNotFound(sentEmail)
                }
            }
        } else {
            // Any non-server failure shows the provider's generic text and stops loading.
            val text = errorTextProvider.getTextForCode()
            view?.showLoading(false)
            view?.showError(text)
        }
    }

    private fun trackInputEmailEvent(email: String) {
        // The entered email itself is sent as the "event" value of input_email.
        val data = hashMapOf(
            "event" to email,
            "type" to "accept_license",
            "reinstaller" to "true"
        )
        analytics.track(
            AnalyticsEvent.Map(
                "input_email",
                data,
                true,
                false
            )
        )
    }

    /**
     * Called only from the success path of the code request.
     */
    fun trackAcceptLicense() {
        analytics.track(
            AnalyticsEvent.Map(
                "accept_license",
                mapOf("reinstaller" to "true"),
                true,
                true
            )
        )
    }
}
