package org.nordatra.paywalls.starter.internal.navigation

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import javax.inject.Provider

import java.lang.ref.WeakReference

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsExternalRouter
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.paywalls.starter.internal.container.PaywallsContainerContext
import org.nordatra.paywalls.starter.internal.container.view.PaywallsContainerFragment
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.PaywallResult
import unnamed.PaywallTrigger

internal class PaywallsInternalRouter(
    private val externalRouter: PaywallsExternalRouter,
    private val navigatorHolder: NavigatorHolder
) : PaywallsStarter, PaywallsRouter {

    /**
     * Held weakly so the router does not keep a closed activity alive; stays null until
     * showPaywall runs.
     */
    private var activity: WeakReference<FragmentActivity?>? = null

    /**
     * The context must be a FragmentActivity, or the cast throws ClassCastException.
     */
    override fun showPaywall(context: Context, referrer: String) {
        (context as FragmentActivity).also {
            // Stored before showing so later navigation calls reach the same activity.
            this.activity = WeakReference(it)
            PaywallsContainerFragment.newInstance(PaywallsContainerContext(referrer))
                .show(it.supportFragmentManager, "PaywallContainerFirstDayFragment")
        }
    }

    /**
     * The container embedded in the caller's layout (a dialog fragment added to a container shows
     * in place); the banner's place takes no part in the container's choice.
     */
    override fun createPromoFragment(source: String, referrer: String): Provider<Fragment> =
        Provider { PaywallsContainerFragment.newInstance(PaywallsContainerContext(referrer)) }

    /**
     * Shows the paywall container over the screen host now in the foreground; nothing opens while
     * none is. The container's result (a purchase or a close) goes to onPaywallClosed.
     */
    override fun open(
        paywallMode: PaywallTrigger,
        referrer: String,
        onPaywallClosed: ((CloseResult) -> Unit)?
    ) {
        navigatorHolder.navigator?.navigate { host ->
            showPaywall(host, referrer)
            val activity = host as FragmentActivity
            if (onPaywallClosed != null) {
                activity.supportFragmentManager.setFragmentResultListener(
                    PaywallsContainerFragment.RESULT_TAG,
                    activity
                ) { _, bundle ->
                    @Suppress("DEPRECATION")
                    val result = bundle.getParcelable<PaywallResult>(PaywallsContainerFragment.RESULT_KEY)
                    onPaywallClosed(
                        if (result is PaywallResult.Purchased) CloseResult.PurchaseResult(isPremium = false)
                        else CloseResult.ReasonResult(DismissSource.CROSS)
                    )
                }
            }
        }
    }

    override fun isOpened(): Boolean =
        activity?.get()?.supportFragmentManager?.findFragmentByTag("PaywallContainerFirstDayFragment") != null

    override fun goToSuccessScreen(type: String, isYear: Boolean, referrer: String) {
        // If the activity was collected or never set, the call is silently dropped.
        activity?.get()?.run {
            externalRouter.goToSuccessScreen(
                context = this,
                type = type,
                product = if (isYear) "year" else "month",
                referrer = referrer
            )
        }
    }

    override fun goToBuyOnSite(sku: String, referrer: String) {
        activity?.get()?.run {
            externalRouter.goToBuyOnSite(
                context = this,
                sku = sku,
                referrer = referrer
            )
        }
    }
}
