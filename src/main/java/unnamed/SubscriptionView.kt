/*
 * MVP view contract through which subscription details are shown: user info, time left, discount,
 * billing and payment data, pause state, unlimited status, product, expiration, progress and a
 * placeholder. All methods return Unit, so the view only displays what it is given.
 */
package unnamed

import org.nordatra.billing.domain.billingInformation.BillingInformation
import org.nordatra.base.mvp.MvpView

interface SubscriptionView: MvpView {
    fun showUserInfo(name: String, iconUrl: String)
    fun showTimeLeft(secondsLeft: Int, isWeekToMonth: Boolean)
    fun showDiscount()
    fun showBilling(billingInformation: BillingInformation)
    fun showPauseSubscription(billingInformation: BillingInformation, isPauseSubscription: Boolean)
    fun showUnlimited(isUnlimited: Boolean)
    fun showProduct(sku: String)
    fun showPaymentInfo(billingInformation: BillingInformation)
    fun setProgressVisible(show: Boolean)
    fun showExpiration(secondsLeft: Int, billingInformation: BillingInformation, isExperiment : Boolean, isExpire : Boolean)
    fun showPlaceholder()
}
