/*
 * Confirms an e-mail address with a code the user enters, then finishes onboarding. Koin builds
 * the presenter with the e-mail already set. sendCode sends that e-mail and the code to
 * EmailConfirmationModel, stores the returned token, refreshes the children and the live seconds,
 * and then reports the outcome to the view. A rejected code shows the incorrect-code message, and
 * an error shows error text. Success schedules planNavigateNext.
 */
package org.nordatra.app.newarch.screen.email.confirmEmail

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.features.pingoOnboarding.AnalyticsOnboardingFacade
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.emailconfirmation.model.EmailConfirmationModel
import org.nordatra.app.newarch.service.Preferences
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.auth.UserManager
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.api.LiveInteractor
import unnamed.AuthCompletion

class ConfirmEmailPresenter(
    dependency: BasePresenterDependency,
    private val emailConfirmationModel: EmailConfirmationModel,
    private val liveInteractor: LiveInteractor,
    private val errorTextProvider: ApiErrorTextProvider,
    private val preferences: Preferences,
    private val analyticsOnboardingFacade: AnalyticsOnboardingFacade,
    private val userManager: UserManager,
    private val email: String
) : BasePresenter<ConfirmEmailContract.View>(dependency), ConfirmEmailContract.Presenter {

    init {
        // Runs once for each presenter instance, and the module's factory makes a new instance for
        // each request.
        analytics.track(AnalyticsEvent.Map("screen_confirm_email", mapOf("reinstaller" to "true")))
    }

    override fun sendCode(code: String) {
        view?.hideKeyboard()
        // The progress shown here is hidden again in both the success callback and the error
        // callback.
        view?.showProgress()

        analytics.track(AnalyticsEvent.Map("input_verification_code", mapOf("reinstaller" to "true")))

        // The request runs on the networking scheduler, and each later observeOn moves the steps
        // after it: storing the token runs on the main thread, and the children update runs on
        // networking.
        val disposable = emailConfirmationModel.authWithEmailAndCode(email, code)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .map { result ->
                val data = result.data
                // Null data means the code was rejected, so the chain carries false and stores
                // nothing.
                if (data != null) {
                    analytics.track(AnalyticsEvent.Map("coppa_code_confirmed_successfully", mapOf("reinstaller" to "true")))
                    emailConfirmationModel.updateUserData(data.token, data.email)
                    true
                } else {
                    false
                }
            }
            .observeOn(LocalSchedulers.networking())
            .map { result ->
                if (result) {
                    // The value returned here becomes the final result, so false from it leads to
                    // showIncorrectCode, and an exception goes to handleError.
                    emailConfirmationModel.updateChildren()
                } else result
            }
            .doOnSuccess {
                // Runs on the networking thread for both true and false results, before the view
                // hears of them.
                liveInteractor.invalidateLiveSecondsSync()
            }
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ result ->

                view?.hideProgress()

                if (result) {
                    val userId = userManager.user?.id ?: ""
                    analytics.track(AnalyticsEvent.Map("auth_user", mapOf("event" to userId)))

                    view?.showSuccess()

                    planNavigateNext()

                } else {
                    view?.showIncorrectCode()
                }

            }, { error ->
                handleError(error)
            })

        disposeOnCleared(disposable)
    }

    private fun handleError(error: Throwable) {
        // A ServerException is turned into text by its status code. Any other error gets the
        // provider's default text.
        val errorText = if (error is ServerException) {
            errorTextProvider.getTextForCode(error.statusCode)
        } else errorTextProvider.getTextForCode()

        view?.hideProgress()
        view?.showUnknownError(errorText)
    }

    // Opens the next screen after a 2 second delay
    private fun planNavigateNext() {
        // The delay runs on the io scheduler, and the body runs on the Android main thread.
        val disposable = Completable.complete()
            .delay(2000, TimeUnit.MILLISECONDS, Schedulers.io())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {

                preferences.setParentLicenseAccepted(true)

                analyticsOnboardingFacade.setOnboardingFinished(true)

                // The first commit names no screen under number 24: the account signed in by its e-mail's
                // code goes on from the launcher (AuthCompletion).
                navigator?.navigate(AuthCompletion::complete)
            }

        // The request is disposed on clear, but this delay is disposed on detach. A detach within
        // the 2 seconds therefore drops the flag writes and the navigation.
        disposable.disposeOnDetach()
    }
}
