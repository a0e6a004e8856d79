/*
 * Presents the paused-subscription screen. On attach it works out the restoration date from the
 * pause period and the paidTill of the last selected billing information, and shows it. onGoToMain
 * records an analytics event and finishes navigation.
 */
package org.nordatra.subscriptionmanagement.presentation.paused

import java.util.Date

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor

class SubscriptionPausedPresenter(
    private val pausePeriod: BillingInteractor.PausePeriod,
    private val subscriptionsInteractor: SubscriptionManagementInteractor,
    private val subscriptionManagementAnalyticsFacade: SubscriptionManagementAnalyticsFacade,
    private val subscriptionType: String,
    dependency: BasePresenterDependency
) : BasePresenter<SubscriptionPausedContract.View>(dependency), SubscriptionPausedContract.Presenter {

    override fun attach(view: SubscriptionPausedContract.View) {
        super.attach(view)

        // Throws if no billing information has been selected, because paidTill is read through !!.
        view.showRestoreDate(
            pausePeriod.getRestorationDate(Date(subscriptionsInteractor.getLastSelectedBillingInformation()!!.paidTill))
        )
    }

    override fun onGoToMain() {
        // The event is always sent; finish is skipped without error when navigator is null.
        subscriptionManagementAnalyticsFacade.trackGoToMainScreen(subscriptionType)

        navigator?.finish()
    }
}
