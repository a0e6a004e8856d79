/*
 * Runs the screen shown after a subscription is cancelled. On attach it lists every answer option
 * and records that the screen was shown. Sending an answer or returning to the main screen closes
 * it through the navigator.
 */
package org.nordatra.subscriptionmanagement.presentation.cancelled

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.presentation.cancelled.SubscriptionCancelledContract.Answer

class SubscriptionCancelledPresenter(
    dependency: BasePresenterDependency,
    private val subscriptionManagementAnalyticsFacade: SubscriptionManagementAnalyticsFacade,
    private val subscriptionType: String
) : BasePresenter<SubscriptionCancelledContract.View>(dependency), SubscriptionCancelledContract.Presenter {

    override fun attach(view: SubscriptionCancelledContract.View) {
        super.attach(view)
        // Options appear in the enum's declaration order, because values() returns them in that
        // order.
        view.showAnswers(Answer.values().toList())
        subscriptionManagementAnalyticsFacade.trackSubscriptionCancelledShown(subscriptionType)
    }

    override fun onSend(answer: Answer) {
        // If there is no navigator the screen stays open, but the answer is still tracked.
        navigator?.finish()
        subscriptionManagementAnalyticsFacade.trackSubscriptionCancelledAnswered(answer.analyticsValue, subscriptionType)
    }

    override fun onReturnToMainScreen() {
        navigator?.finish()
    }
}
