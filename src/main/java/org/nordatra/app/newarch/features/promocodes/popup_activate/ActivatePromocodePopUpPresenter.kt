package org.nordatra.app.newarch.features.promocodes.popup_activate

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import unnamed.ActivationRequest

/**
 * Sends the entered code to the backend (user.activatePromoCode): answer code 0 shows the success
 * screen, anything else (or a failed request) the error screen. A blank code is not sent.
 */
class ActivatePromocodePopUpPresenter(
    dependency: BasePresenterDependency
) : BasePresenter<PromocodePopUpContract.View>(dependency), PromocodePopUpContract.Presenter {

    override fun attach(view: PromocodePopUpContract.View) {
        super.attach(view)
        view.showActivateScreen()
    }

    override fun onEnteredCode(code: String) {
        val promoCode = code.trim()
        if (promoCode.isEmpty()) return
        view?.showProgressBar()
        Single.fromCallable { ActivationRequest(promoCode).execute() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    if (result.isSuccessful() && result.status == 0) view?.showSuccessScreen() else view?.showErrorScreen()
                },
                { view?.showErrorScreen() }
            )
            .disposeOnDetach()
    }

    override fun onRetryButtonClicked() {
        view?.showActivateScreen()
    }

    override fun onCloseClicked() {
        // The app starts again so that the new subscription is read everywhere.
        view?.closePopUp()
    }
}
