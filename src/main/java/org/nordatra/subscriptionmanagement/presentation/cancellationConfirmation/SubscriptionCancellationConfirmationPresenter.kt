/*
 * Drives the cancellation confirmation screen by tracking analytics when the view attaches and on
 * each button press. On confirm it cancels the subscription for the billing information read once
 * at construction. Success navigates on the main thread with the subscription type and an ADD
 * change type. Failure shows a text from errorMessageProvider on the view. On cancel the presenter
 * only tracks the press and closes the view.
 */
package org.nordatra.subscriptionmanagement.presentation.cancellationConfirmation

import io.reactivex.android.schedulers.AndroidSchedulers
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.ChangeType
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor

class SubscriptionCancellationConfirmationPresenter(
    dependency: BasePresenterDependency,
    private val billingInteractor: BillingInteractor,
    subscriptionsInteractor: SubscriptionManagementInteractor,
    private val subscriptionManagementAnalyticsFacade: SubscriptionManagementAnalyticsFacade,
    private val subscriptionType: String
) : BasePresenter<SubscriptionCancellationConfirmationContract.View>(dependency),
    SubscriptionCancellationConfirmationContract.Presenter {

    /**
     * Read once when the presenter is built, so a later selection is not seen here; it may be null
     * and is passed to cancelSubscription unchanged.
     */
    private val billingInfo: BillingInformation? =
        subscriptionsInteractor.getLastSelectedBillingInformation()

    override fun attach(view: SubscriptionCancellationConfirmationContract.View) {
        super.attach(view)
        // Runs after super.attach, so each attach call records one shown event.
        subscriptionManagementAnalyticsFacade.trackCancellationConfirmationShown(subscriptionType)
    }

    override fun onConfirm() {
        // The flag is true here and false in onCancel, which is how the two buttons are told apart
        // in analytics.
        subscriptionManagementAnalyticsFacade.trackCancellationConfirmationClickButton(true, subscriptionType)
        disposeOnCleared(
            billingInteractor.cancelSubscription(billingInfo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // navigator and view are nullable, so a result that arrives while either is
                    // null is dropped without effect.
                    navigator?.showScreen(60,
                        Arguments().apply {
                            this.subscription = subscriptionType
                            this.changeType = ChangeType.ADD
                        })
                }, { error ->
                    view?.showError(errorMessageProvider.getErrorMessage(error))
                })
        )
    }

    override fun onCancel() {
        subscriptionManagementAnalyticsFacade.trackCancellationConfirmationClickButton(false, subscriptionType)
        view?.close()
    }

}
