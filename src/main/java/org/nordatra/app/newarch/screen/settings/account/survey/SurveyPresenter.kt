/*
 * Loads one survey for the given type and submits the chosen answer, reporting progress and errors
 * to the attached view. attach starts the fetch on the networking scheduler and delivers the
 * result on the main thread. selectOption records the option that sendAnswer later submits, so it
 * has to be called first. Both requests are registered with disposeOnCleared, and their callbacks
 * go through the nullable view and navigator, so those calls are skipped while the reference is
 * null.
 */
package org.nordatra.app.newarch.screen.settings.account.survey

import android.text.TextUtils
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.Option
import org.nordatra.app.newarch.model.SurveyType
import org.nordatra.app.newarch.service.survey.SurveyRepository
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.Arguments
import timber.log.Timber
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class SurveyPresenter(
    basePresenterDependency: BasePresenterDependency,
    private val repository: SurveyRepository,
    private val type: SurveyType
) : BasePresenter<SurveyContract.View>(basePresenterDependency), SurveyContract.Presenter {

    /**
     * This is null until the first selectOption, and sendAnswer does nothing while it is null.
     */
    private var selectedOption: Option? = null

    override fun attach(view: SurveyContract.View) {
        super.attach(view)

        // Every attach, including one after the view is recreated, starts a new request for the
        // survey.
        view.showProgress(true)

        val disposable = repository.getSurvey(type)
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe({ survey ->
                this.view?.showProgress(false)
                // This uses the currently attached view, not the one captured at attach.
                this.view?.showSurvey(survey)
            }, {
                this.view?.showProgress(false)
                this.view?.showError(getErrorMessage(it))
                Timber.e(it)
            })
        disposeOnCleared(disposable)
    }

    override fun selectOption(option: Option) {
        selectedOption = option
        view?.enableSendButton(true)
        view?.showInput(option.showInput)
    }

    override fun sendAnswer(comment: String?) {
        selectedOption?.let { selectedOption ->
            val id = selectedOption.id.toInt()
            // The typed text is kept only when the option asks for input. For example, an option
            // with showInput false and "abc" typed sends a null comment.
            val comment = if (selectedOption.showInput) comment else null

            if (selectedOption.showInput) {
                // TextUtils.isEmpty is true for null or zero length. An empty comment on an input
                // option therefore sends nothing and gives no feedback, while whitespace-only text
                // is still sent.
                if (!TextUtils.isEmpty(comment)) {
                    analytics.track(AnalyticsEvent.Empty("deleteAccount_send"))
                    view?.showProgress(true)
                    // The button stays disabled until the request fails, which blocks a second
                    // submission while one is in flight.
                    view?.enableSendButton(false)
                    val disposable = repository.submitAnswer(id, comment)
                        .subscribeOn(LocalSchedulers.networking())
                        .observeOn(LocalSchedulers.mainThread())
                        .subscribe({
                            view?.showProgress(false)
                            // Navigation happens only after the request succeeds.
                            navigator?.closeDialogByTag("3")
                            navigator?.showDialog(4, Arguments())
                        }, {
                            view?.showToast(getErrorMessage(it))
                            view?.showProgress(false)
                            // On failure the button is re-enabled so the user can retry with the
                            // same selection.
                            view?.enableSendButton(true)
                            Timber.e(it)
                        })
                    disposeOnCleared(disposable)
                }
            } else {
                analytics.track(AnalyticsEvent.Empty("deleteAccount_send"))
                view?.showProgress(true)
                view?.enableSendButton(false)
                val disposable = repository.submitAnswer(id, comment)
                    .subscribeOn(LocalSchedulers.networking())
                    .observeOn(LocalSchedulers.mainThread())
                    .subscribe({
                        view?.showProgress(false)
                        navigator?.closeDialogByTag("3")
                        navigator?.showDialog(4, Arguments())
                    }, {
                        view?.showToast(getErrorMessage(it))
                        view?.showProgress(false)
                        view?.enableSendButton(true)
                        Timber.e(it)
                    })
                disposeOnCleared(disposable)
            }
        }
    }

    private fun getErrorMessage(e: Throwable): String {
        return when (e) {
            is ServerException -> e.errorMessage ?: context.getString(R.string.app_error_common)
            is ConnectException, is SocketTimeoutException, is UnknownHostException -> context.getString(R.string.app_error_network)
            else -> context.getString(R.string.app_error_common)
        }
    }
}
