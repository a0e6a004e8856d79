/*
 * Drives the screen where a user picks how long to pause a subscription. On attach it builds one
 * month-based option per BillingInteractor.PausePeriod value, appends Forever, and shows the
 * current paid-until date. onContinue sends the choice either to an in-app screen or to an
 * external store page, depending on what the billing information allows. detach records a back
 * event only when no choice was made. The billing information is fetched again on each call, and
 * both attach and onContinue need it to be non-null.
 */
package org.nordatra.subscriptionmanagement.presentation.pausePeriodSelection

import java.util.Date

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.navigation.Arguments
import org.nordatra.base.navigation.ChangeType
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.billing.domain.billingInformation.BillingInformationBillingType
import org.nordatra.subscriptionmanagement.SubscriptionManagementAnalyticsFacade
import org.nordatra.subscriptionmanagement.domain.SubscriptionManagementInteractor
import org.nordatra.subscriptionmanagement.presentation.pauseConfirmation.SubscriptionPauseConfirmationFragment

class SubscriptionPausePeriodSelectionPresenter(
    dependency: BasePresenterDependency,
    private val subscriptionsInteractor: SubscriptionManagementInteractor,
    private val subscriptionManagementAnalyticsFacade: SubscriptionManagementAnalyticsFacade,
    private val subscriptionType: String,
) : BasePresenter<SubscriptionPausePeriodSelectionContract.View>(dependency),
    SubscriptionPausePeriodSelectionContract.Presenter {

    /**
     * Set by onContinue and read by detach, so leaving after a choice is not tracked as backing
     * out.
     */
    private var isPeriodSelected = false

    override fun attach(view: SubscriptionPausePeriodSelectionContract.View) {
        super.attach(view)

        val lastSelectedBillingInformation = subscriptionsInteractor.getLastSelectedBillingInformation()
        // Each restoration date is counted from paidTill, not from today; the !! makes attach
        // throw if no billing information has been selected.
        val periods = BillingInteractor.PausePeriod.values()
            .map { period ->
                PausePeriod.ForMonths(
                    restorationDate = period.getRestorationDate(Date(lastSelectedBillingInformation!!.paidTill)),
                    period = period
                )
            }

        // Forever always comes last, after the month options in the enum's declaration order.
        view.showPeriods(
            (periods + PausePeriod.Forever).toList()
        )

        view.showUntil(Date(lastSelectedBillingInformation!!.paidTill))

        subscriptionManagementAnalyticsFacade.trackPausePeriodSelectionShown(subscriptionType)
    }

    override fun detach() {
        super.detach()

        if (!isPeriodSelected) {
            subscriptionManagementAnalyticsFacade.trackPausePeriodSelectionBack(subscriptionType)
        }
    }

    override fun onContinue(period: PausePeriod) {
        subscriptionManagementAnalyticsFacade.trackPausePeriodContinued(period, subscriptionType)

        // Set before goBack so that a detach caused by leaving the screen already sees the choice
        // as made.
        isPeriodSelected = true

        // This screen is left first on every path, including when no external URL exists and
        // nothing else opens.
        navigator?.goBack()

        val lastSelectedBillingInformation = subscriptionsInteractor.getLastSelectedBillingInformation()!!

        // Forever opens the in-app screen only if canBeCancelledInternally is true; otherwise the
        // user goes to the store page when one exists.
        if (period == PausePeriod.Forever) {
            if (lastSelectedBillingInformation.canBeCancelledInternally) {
                navigator?.showScreen(59, Arguments().apply {
                    this.subscription = subscriptionType
                    this.changeType = ChangeType.ADD
                })
            } else {
                getSubscriptionManagementExternalUrl(lastSelectedBillingInformation)?.let { url ->
                    view?.goToExternalSubscriptionManagement(url)
                }
            }
        } else if (period is PausePeriod.ForMonths) {
            // The confirmation screen receives the enum period carried by the chosen option. An
            // option that is neither Forever nor ForMonths leads nowhere after goBack.
            if (lastSelectedBillingInformation.canBePausedInternally) {
                navigator?.showScreen(
                    62,
                    SubscriptionPauseConfirmationFragment.PauseConfirmationArguments(period.period).apply {
                        this.subscription = subscriptionType
                        this.changeType = ChangeType.ADD
                    }
                )
            } else {
                getSubscriptionManagementExternalUrl(lastSelectedBillingInformation)?.let { url ->
                    view?.goToExternalSubscriptionManagement(url)
                }
            }
        }
    }

    override fun onCancel() {
        view?.close()
    }

    /**
     * Returns a store subscription page for the two store billing types and null for any other, in
     * which case onContinue opens nothing. For GOOGLE_PLAY, externalProductId is appended as the
     * sku value.
     */
    fun getSubscriptionManagementExternalUrl(billingInformation: BillingInformation): String? {
        return when (billingInformation.billingType) {
            BillingInformationBillingType.GOOGLE_PLAY ->
                "https://play.google.com/store/account/subscriptions?sku=" +
                    billingInformation.externalProductId + "&package=org.nordatra.app"
            BillingInformationBillingType.APPLE_STORE -> "https://apps.apple.com/account/subscriptions"
            else -> null
        }
    }
}
