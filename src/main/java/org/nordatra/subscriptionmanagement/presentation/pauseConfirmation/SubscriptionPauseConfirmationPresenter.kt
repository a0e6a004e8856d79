package org.nordatra.subscriptionmanagement.presentation.pauseConfirmation

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor
import org.nordatra.subscriptionmanagement.presentation.paused.SubscriptionPausedFragment

/**
 * Pauses the last selected subscription for the period chosen on screen 61; once the billing took it, the paused
 * screen names the day it comes back.
 */
class SubscriptionPauseConfirmationPresenter(
    private val period: BillingInteractor.PausePeriod,
    private val screenName: String,
    private val billingInteractor: BillingInteractor,
    private val analyticsFacade: SubscriptionManagementAnalyticsFacade,
    private val interactor: SubscriptionManagementInteractor,
    parentDependency: BasePresenterDependency
) : BasePresenter<SubscriptionPauseConfirmationContract.View>(parentDependency),
    SubscriptionPauseConfirmationContract.Presenter {

    override fun attach(view: SubscriptionPauseConfirmationContract.View) {
        super.attach(view)
        analyticsFacade.trackShownPauseConfirmScreen(screenName)
    }

    override fun onConfirm() {
        analyticsFacade.trackPauseSubscriptionBtnClicked(screenName)
        disposeOnCleared(
            billingInteractor.pauseSubscription(period, interactor.getLastSelectedBillingInformation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.close()
                    navigator?.showScreen(SubscriptionPausedFragment.newInstance(period, screenName))
                }, { error ->
                    view?.showError(errorMessageProvider.getErrorMessage(error))
                })
        )
    }

    override fun onCancel() {
        analyticsFacade.trackCloseBtnClicked(screenName)
        view?.close()
    }
}
