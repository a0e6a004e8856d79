package org.nordatra.app.newarch.screen.settings.account.delete

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.app.newarch.service.auth.AuthRepository
import org.nordatra.app.newarch.service.rest.api.ApiErrorTextProvider
import org.nordatra.base.errors.ServerException
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import timber.log.Timber

/**
 * The last step of removing the account (dialog 4, after the survey): removal deletes the parent's
 * and the children's data on the server, then the app's own data.
 */
class DeleteAccountPresenter(
    dependency: BasePresenterDependency,
    private val authRepository: AuthRepository,
    private val apiErrorTextProvider: ApiErrorTextProvider
) : BasePresenter<DeleteAccountContract.View>(dependency), DeleteAccountContract.Presenter {

    override fun deleteAccount() {
        view?.showProgress(true)
        // Both buttons stay disabled while the removal runs, so it cannot start twice.
        view?.enableButtons(false)
        authRepository.removeAccount()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view?.showProgress(false)
                navigator?.closeDialogStack()
            }, { error ->
                Timber.e(error)
                view?.showProgress(false)
                view?.enableButtons(true)
                view?.showError(
                    if (error is ServerException) apiErrorTextProvider.getTextForCode(error.statusCode)
                    else apiErrorTextProvider.getErrorText()
                )
            })
            .disposeOnCleared()
    }

    override fun cancel() {
        navigator?.closeDialogByTag("4")
    }
}
