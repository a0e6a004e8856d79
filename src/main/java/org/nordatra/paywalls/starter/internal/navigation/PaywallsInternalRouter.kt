/*
 * Opens paywall screens as dialog fragments on a FragmentActivity, either the one passed in or the
 * foreground host reached through the navigator holder, and sends follow-up navigation (success
 * screen, buying on the site) through the external router. Both show paths store the activity they
 * used in a weak reference, and showUpgradeAfterSuccessClose, isOpened, goToSuccessScreen and
 * goToBuyOnSite read it, so they act only after a paywall was shown on an activity that is still
 * alive. Fragment tags link the pieces: the super container's tag is used to reuse it, to place
 * the close popup in its child manager, and as the result key for the close callback. The embedded
 * variants return new fragments and leave the stored activity untouched.
 */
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
import org.nordatra.sources.paywalls.container.internal.container.view.PaywallsEmbeddedContainerFragment
import org.nordatra.sources.paywalls.container.internal.supercontainer.PaywallSuperContainerFragment
import org.nordatra.support.paywalls.upgradeaftersuccess.close.UpgradeAfterSuccessCloseFragment
import unnamed.BillingInfoInteractor
import unnamed.CloseResult
import unnamed.DismissSource
import unnamed.FragmentHolder
import unnamed.PaywallFragmentContext
import unnamed.PaywallTrigger
import unnamed.PaywallsFragmentAdapter
import unnamed.ReferrerInfo
import unnamed.ReferrerOpener
import unnamed.WatchConnectionParams

internal class PaywallsInternalRouter(
    private val externalRouter: PaywallsExternalRouter,
    private val navigatorHolder: NavigatorHolder,
    private val billingInfoInteractor: BillingInfoInteractor,
    private val watchOnboardingStarter: ReferrerOpener,
) : PaywallsStarter, PaywallsRouter {

    /**
     * Weak, so the router does not keep a finished activity reachable; once get() returns null,
     * the readers skip their action and isOpened relies on the billing state alone.
     */
    private var activity: WeakReference<FragmentActivity?>? = null

    override fun showPaywall(context: Context, referrer: String) {
        (context as FragmentActivity).also {
            this.activity = WeakReference(it)
            // isOpened looks for this tag.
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
     * none is.
     */
    override fun open(
        paywallMode: PaywallTrigger,
        referrer: String,
        onPaywallClosed: ((CloseResult) -> Unit)?
    ) {
        // A null context makes the overload below fall back to the navigator's foreground host.
        openPaywall(paywallMode, ReferrerInfo(referrer), null, onPaywallClosed)
    }

    override fun openPaywall(
        trigger: PaywallTrigger,
        entryPoint: String,
        context: Context?,
        paywallClosedCallback: ((CloseResult) -> Unit)?
    ) {
        // The entry point is wrapped as ReferrerInfo and follows the same path as a direct
        // ReferrerInfo call.
        openPaywall(trigger, ReferrerInfo(entryPoint), context, paywallClosedCallback)
    }

    /**
     * Without a screen's context (none, or the app's, as the feed passes) the screen host in the
     * foreground shows it; nothing opens while none is.
     */
    override fun openPaywall(
        trigger: PaywallTrigger,
        analyticsParams: ReferrerInfo,
        context: Context?,
        paywallClosedCallback: ((CloseResult) -> Unit)?
    ) {
        (context as? FragmentActivity)?.let {
            // The safe cast fails for null or an application context, so the navigator path runs;
            // with no navigator nothing opens, and a host that is not a FragmentActivity makes
            // that cast throw.
            showPaywall(it, trigger, analyticsParams, paywallClosedCallback)
        } ?: navigatorHolder.navigator?.navigate { host ->
            showPaywall(host as FragmentActivity, trigger, analyticsParams, paywallClosedCallback)
        }
    }

    private fun showPaywall(
        activity: FragmentActivity,
        mode: PaywallTrigger,
        analyticsParams: ReferrerInfo,
        paywallClosedCallback: ((CloseResult) -> Unit)?,
    ) {
        with(activity.supportFragmentManager) {
            // Showing a dialog after state is saved would throw on commit, so the call returns
            // quietly.
            if (isStateSaved) return
            if (isDestroyed) return
            // Stored only after both checks, so a saved or destroyed activity never becomes the
            // one that later calls use, and stored before the watch-onboarding branch so that case
            // updates it too.
            this@PaywallsInternalRouter.activity = WeakReference(activity)

            if (mode is PaywallTrigger.WatchOnboarding) {
                // Watch onboarding opens no container, so no result listener is registered and the
                // close callback is never called on this path.
                watchOnboardingStarter.openReferrer(activity, analyticsParams.referrer)
                return
            }

            (findFragmentByTag("PaywallSuperContainerFragment")
                    as? PaywallSuperContainerFragment)?.let {
                // If a super container is already showing, it is notified instead of a second one
                // being stacked.
                it.notifyPaywallOpened()
            } ?: PaywallSuperContainerFragment
                .create(WatchConnectionParams(mode, analyticsParams))
                .show(this, "PaywallSuperContainerFragment")

            if (paywallClosedCallback != null) {
                // The result key equals the container's tag and the listener is bound to the
                // activity's lifecycle; a bundle without "ARG_RESULT" is reported as
                // ReasonResult(AUTO).
                setFragmentResultListener("PaywallSuperContainerFragment", activity) { _, bundle ->
                    @Suppress("DEPRECATION")
                    val result = bundle.getParcelable<CloseResult>("ARG_RESULT")
                        ?: CloseResult.ReasonResult(DismissSource.AUTO)
                    paywallClosedCallback(result)
                }
            }
        }
    }

    /** The upgrade-after-success close popup over the paywall container showing; none while none is. */
    fun showUpgradeAfterSuccessClose() {
        // The popup goes into the container's child fragment manager, so it is attached to the
        // container rather than to the activity.
        activity?.get()?.supportFragmentManager?.findFragmentByTag("PaywallSuperContainerFragment")
            ?.childFragmentManager?.let { manager ->
                UpgradeAfterSuccessCloseFragment
                    .newInstance()
                    .show(
                        manager,
                        "UpgradeAfterSuccessCloseFragment"
                    )
            }
    }

    /** The embedded container of the trigger's paywall, in its holder. */
    override fun start(trigger: PaywallTrigger, referrer: ReferrerInfo): FragmentHolder {
        val fragmentContext = PaywallFragmentContext(referrer, trigger)

        // A new fragment on each call; the stored activity is not set.
        val embeddedContainer = PaywallsEmbeddedContainerFragment.newInstance(fragmentContext)
        return PaywallsFragmentAdapter(embeddedContainer)
    }

    /**
     * Only the container from showPaywall(context, referrer) is looked up by tag; otherwise the
     * answer comes from billingInfoInteractor.
     */
    override fun isOpened(): Boolean =
        activity?.get()?.supportFragmentManager?.findFragmentByTag("PaywallContainerFirstDayFragment") != null ||
            billingInfoInteractor.isOpened

    override fun goToSuccessScreen(type: String, isYear: Boolean, referrer: String) {
        activity?.get()?.run {
            // isYear true sends "year" and false sends "month"; with no live stored activity,
            // nothing navigates.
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
            // The SKU and referrer pass through unchanged, and the stored activity serves as the
            // context.
            externalRouter.goToBuyOnSite(
                context = this,
                sku = sku,
                referrer = referrer
            )
        }
    }
}
