package org.nordatra.app.newarch.utils.stubs

import android.app.Activity
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import org.nordatra.billing.domain.MinutesBuyer
import org.nordatra.sound_around.subscriptionmanagement.R
import org.nordatra.subscriptionmanagement.presentation.main.SubscriptionManagementPaywallsStarter

/**
 * The management screen's minutes purchase and its end: the built [MinutesBuyer] sells the minutes, a toast tells the
 * purchase's end.
 */
class SubscriptionManagementPaywallsStarterImpl(private val minutesBuyer: MinutesBuyer) : SubscriptionManagementPaywallsStarter {

    override fun showMinutesPaywall(activity: FragmentActivity, secondsLeft: Int) {
        prepareProducts()
        minutesBuyer.buyOnPrepared(activity, secondsLeft <= 0, REFERRER, REFERRER)
    }

    override fun showSuccess(activity: Activity) = toast(activity, activity.getString(R.string.subscription_management_payment_success))

    override fun showError(activity: Activity, error: Throwable, sku: String) =
        toast(activity, activity.getString(R.string.subscription_management_payment_fail))

    override fun prepareProducts() = minutesBuyer.prepare()

    private fun toast(activity: Activity, text: String) {
        if (!activity.isFinishing) Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    private companion object {
        const val REFERRER = "subscription_management"
    }
}
