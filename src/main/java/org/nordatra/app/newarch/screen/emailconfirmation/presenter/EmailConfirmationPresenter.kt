/*
 * Drives the email-confirmation screen. On attach it picks a starting state from the stored
 * registration status. The user then either submits an email, which asks for a confirmation link
 * (or a code if the email is already confirmed), or submits an email and a code to sign in.
 * Requests run on the networking scheduler and report back as view states on the main thread.
 * After a successful sign-in the pipeline saves the user data, refreshes the children, shows
 * success and navigates on two seconds later.
 */
package org.nordatra.app.newarch.screen.emailconfirmation.presenter

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.auth.AuthManager
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.emailconfirmation.EmailConfirmationContract
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModel
import org.nordatra.app.newarch.service.crossauth.ConfirmedEmailDto
import org.nordatra.app.newarch.service.crossauth.SetEmailOnRegDto
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.mvp.main_activity.ToastManager
import org.nordatra.sound_around.parent.api.LiveInteractor

import timber.log.Timber
import unnamed.AuthCompletion

class EmailConfirmationPresenter(
    private val model: EmailConfirmationModel,
    private val arguments: EmailConfirmationArgs,
    private val toastManager: ToastManager,
    private val liveInteractor: LiveInteractor,
    dependency: BasePresenterDependency
) : BasePresenter<EmailConfirmationContract.View>(dependency), EmailConfirmationContract.Presenter {

    /**
     * Statuses other than EMAIL_NOT_SET and EMAIL_ON_REG leave the view's state unchanged. For
     * EMAIL_ON_REG the email shown is the model's stored one, not user input.
     */
    override fun attach(view: EmailConfirmationContract.View) {
        super.attach(view)
        val state = model.registrationState
        when (state) {
            AuthManager.RegistrationStatus.EMAIL_NOT_SET -> {
                view.setState(EmailConfirmationContract.View.State.EmailNotSet)
            }
            AuthManager.RegistrationStatus.EMAIL_ON_REG -> {
                view.setState(EmailConfirmationContract.View.State.WaitingForOpenLink(model.email))
            }
            else -> {
            }
        }
    }

    override fun onClickBack() {
        navigator?.goBack()
    }

    /**
     * Only switches the view back to email input; a request already in flight is not disposed and
     * can still set a later state.
     */
    override fun changeEmail() {
        view?.setState(EmailConfirmationContract.View.State.EmailNotSet)
    }

    /**
     * The menu event and the click event are both sent before the request, so they are tracked
     * even when it fails.
     */
    override fun setEmailOnReg(email: String) {
        trackInputEmailIfMenu(email)
        view?.setState(EmailConfirmationContract.View.State.SendingEmailOnReg(email))
        analytics.track(AnalyticsEvent.Empty("email_button_clicked_code_again"))
        model.requestEmailConfirmation(email)
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe(
                        { doOnSuccessEmailOnReg(it, email) },
                        { doOnError() })
                .let(::disposeOnCleared)
    }

    /**
     * Sends input_email, with the typed email as its event value, only when the screen was opened
     * from MENU.
     */
    private fun trackInputEmailIfMenu(email: String) {
        if (arguments.fromScreen == EmailConfirmFromScreen.MENU) {
            analytics.track(
                AnalyticsEvent.Map(
                    "input_email",
                    mapOf(
                        "event" to email,
                        "type" to "menu",
                        "reinstaller" to "false"
                    ),
                    true
                )
            )
        }
    }

    /**
     * The Boolean carried down the chain means signed in and children refreshed. A false at any
     * step stops further state changes and navigation, but the chain still runs to its end.
     */
    override fun sendConfirmationCode(email: String, code: String) {

        view?.setState(EmailConfirmationContract.View.State.SendingCode)

        model.authWithEmailAndCode(email, code)
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .map {
                    // Both the success flag and non-null data are required; for example, success
                    // with null data goes to ErrorSendCode and passes false on.
                    if (it.success && it.data != null) {
                        // Runs on the main thread because of the preceding observeOn, and before
                        // updateChildren is called.
                        model.updateUserData((it.data as ConfirmedEmailDto).token, (it.data as ConfirmedEmailDto).email)
                        true
                    } else {
                        view?.setState(EmailConfirmationContract.View.State.ErrorSendCode)
                        false
                    }
                }
                .observeOn(LocalSchedulers.networking())
                .map {
                    // Moves to the networking scheduler for the synchronous updateChildren call.
                    // If it returns false, the view is left in SendingCode with no success state
                    // and no navigation.
                    if (it) {
                        model.updateChildren()
                    } else {
                        false
                    }
                }
                .doOnSuccess { liveInteractor.invalidateLiveSecondsSync() }
                .observeOn(LocalSchedulers.mainThread())
                .map {
                    if (it) {
                        view?.setState(EmailConfirmationContract.View.State.SuccessSendCode)
                    }
                    it
                }
                .observeOn(LocalSchedulers.networking())
                .flatMap {
                    // Holds the value for 2000 ms, during which SuccessSendCode stays on screen; a
                    // false value waits too and then does nothing.
                    Single.just(it)
                            .delay(2000L, TimeUnit.MILLISECONDS)
                }
                .observeOn(LocalSchedulers.mainThread())
                .subscribe(
                        {
                            if (it) {
                                // The first commit names no screen under number 24: the account signed in by
                                // its e-mail's code goes on from the launcher (AuthCompletion).
                                navigator?.navigate(AuthCompletion::complete)
                            }
                        },
                        {
                            // An error from the request or any later step ends here as a
                            // ConnectionError state, without the toast that doOnError shows.
                            view?.setState(EmailConfirmationContract.View.State.ConnectionError("Connection Error"))
                        })
                .let(::disposeOnCleared)
    }

    private fun doOnSuccessEmailOnReg(result: SetEmailOnRegDto, email: String) {
        // Any other subtype of the result leaves the view's state unchanged.
        if (result is SetEmailOnRegDto.AlreadyConfirmed) {
            // An email that is already confirmed gets a sign-in code through a second request
            // instead of a link.
            requestCode(email)
        } else if (result is SetEmailOnRegDto.Success) {
            view?.setState(EmailConfirmationContract.View.State.WaitingForOpenLink(email))
        } else if (result is SetEmailOnRegDto.Error) {
            view?.setState(EmailConfirmationContract.View.State.ErrorSetOnReg("Server return error"))
        }
    }

    private fun requestCode(email: String) {
        model.requestConfirmationCode(email)
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({
                    // The emitted Boolean is not checked: both true and false lead to
                    // WaitingForCode.
                    view?.setState(EmailConfirmationContract.View.State.WaitingForCode(email))
                }, {
                    // The failure is logged and shown as a connection error.
                    Timber.d("could not get code")
                    doOnError()
                }).let(::disposeOnCleared)
    }


    /**
     * Shared failure path of setEmailOnReg and requestCode: a toast plus a ConnectionError state.
     */
    private fun doOnError() {
        toastManager.showToast("Something wrong")
        view?.setState(EmailConfirmationContract.View.State.ConnectionError("Connection error"))
    }
}
