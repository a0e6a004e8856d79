/*
 * Defines both sides of the subscription management screen. The View holds what the presenter can
 * render section by section, along with progress and payment results. The Presenter receives user
 * actions such as cancelling, buying unlimited minutes or adding minutes.
 */
package org.nordatra.subscriptionmanagement.presentation.main

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.billingInformation.BillingInformation

class SubscriptionManagementContract {

    interface View : MvpView {
        fun showLicense(billingInformation: BillingInformation)
        fun showLicenseMtsJunior(billingInformation: BillingInformation)
        fun showMinutes(billingInformation: BillingInformation)
        fun showMinutesBalance(secondsLeft: Int)
        fun setupUnlimitedMinutes(isUnlimited: Boolean)
        fun showProgress(show: Boolean)
        fun showPaymentSuccess()
        fun showMinutesPaywall(secondsLeft: Int)
        fun showPaymentFail(error: Throwable, sku: String)
        /**
         * The presenter calls this before it renders each state update, so sections shown for an
         * earlier state are cleared.
         */
        fun hideAll()
        fun showMtsJuniorPaywall()
    }

    interface Presenter : MvpPresenter<View> {

        fun onBack()
        fun onCancel(subscription: BillingInformation, subscriptionType: String)
        /**
         * The callback is passed on to the store purchase call.
         */
        fun onUnlimitedMinutesSwitcherClicked(callback: ActivityResultCallback)
        fun onAddMinutesClicked(secondsLeft: Int)
        fun onUpgradeSubscription()
    }
}
