package org.nordatra.app.activityes.experiments.payment

import android.content.Context
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.activityes.success_screen.WebPaySuccessSubscriptionActivity
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import org.nordatra.app.utils.Links

/**
 * The screens that follow a purchase on a paywall: the success screen once the purchase went
 * through, and the payment-failed sheet (which offers to pay on the site) once the store refused it.
 */
object SuccessPaymentManager {

    /** The success screen, with the purchase's source ("subscription", "minutes"), referrer, paywall type and product. */
    @JvmStatic
    fun showScreen(context: Context, source: String, referrer: String?, type: String?, product: String?) {
        WebPaySuccessSubscriptionActivity.show(context, source, referrer, type, product, null)
    }

    /**
     * The payment-failed sheet for the product [product]; params are the purchase's analytics (reason,
     * source, type, ar, product). Its pay-on-site link carries the source and the referrer.
     */
    @JvmStatic
    fun showPayOnSiteDialog(context: Context, params: Map<String, String>, product: String) {
        val url = Links.getBuySubscriptionOnSiteUrl(params["source"].orEmpty(), params["ar"].orEmpty())
        FailedPurchaseFragment.show(context as FragmentActivity, url, params, params["source"] != "minutes")
    }
}
