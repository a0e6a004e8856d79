/*
 * Routes paywall navigation: it opens paywall containers, success screens, failure and close
 * dialogs, purchases, URLs and external pages, on top of a FragmentActivity. The activity is held
 * weakly and is refreshed whenever a caller passes a FragmentActivity or a later navigator
 * supplies one. When no activity is at hand, the router waits for the next navigator emitted by
 * NavigatorHolder. Dialogs go into the child fragment manager of containers from
 * PaywallContainersHolder. Close and continuation results come back through fragment result
 * listeners, and CloseResult is read from the result bundle.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.TIRAMISU
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take
import org.nordatra.hard.close.HardCloseFragment
import org.nordatra.paywalls.statistics.StatisticsToggleFragment
import org.nordatra.sources.paywalls.container.internal.container.view.PaywallsEmbeddedContainerFragment
import org.nordatra.sources.paywalls.container.internal.supercontainer.PaywallSuperContainerFragment
import org.nordatra.support.paywalls.failed.PaywallFailedFragment
import org.nordatra.support.paywalls.upgradeaftersuccess.close.UpgradeAfterSuccessCloseFragment

/**
 * One instance serves four navigation interfaces and shares one activity reference, so each role
 * sees the activity that any other role last recorded.
 */
internal class PaywallsInternalRouter(
    private val navigatorHolder: NavigatorHolder,
    private val externalRouter: ExternalRouter,
    private val successPaymentStarter: SuccessPaymentStarter,
    private val purchaseStarter: PurchaseStarter,
    private val paywallContainersHolder: PaywallContainersHolder,
    private val watchOnboardingStarter: WatchOnboardingStarter,
    private val interactor: PaywallInteractor,
    private val paywallNOpenInteractor: PaywallNOpenInteractor,
    private val boundarySettingExperimentV2: BoundarySettingExperimentV2,
    private val boundarySettingExperimentV3: BoundarySettingExperimentV3,
) : PaywallNavigator, LocalNavigator, PaywallRouter, SuccessPaymentRouter {

    /**
     * Weak, so the router never keeps a finished activity alive. It is set in
     * openPaywallWithAnalytics and showSuccessScreen. The URL, purchase, page and dialog methods
     * read it and pass null or skip their work once it is cleared.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null

    /**
     * Mirrors the interactor's isOpenedFlow; isPaywallRestricted reads the same interactor
     * synchronously.
     */
    override fun observeSubscriptionState(): Flow<Boolean> = interactor.isOpenedFlow

    override fun openPaywallOnLaunch(context: Context) {
        // The launch paywall appears only when the interactor reports not opened and isPremium()
        // is true.
        if (!isPaywallRestricted()) {
            if (paywallNOpenInteractor.isPremium()) {
                // Each experiment is activated only if it reports isActive, and both run before
                // the paywall request.
                if (boundarySettingExperimentV2.isActive()) {
                    boundarySettingExperimentV2.activate()
                }
                if (boundarySettingExperimentV3.isActive()) {
                    boundarySettingExperimentV3.activate()
                }
                openPaywallWithAnalytics(
                    mode = PaywallTrigger.NEntrance,
                    analyticsParams = ReferrerInfo("open"),
                    context = context
                )

                // Runs even when context is not a FragmentActivity, in which case
                // openPaywallWithAnalytics showed nothing.
                paywallNOpenInteractor.dismiss()
            }
        }
    }


    override fun openUrl(url: String) {
        try {
            val intent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            }

            // A registered navigator takes priority. Without one, the remembered activity is used,
            // and with neither the URL is dropped silently.
            val navigator = navigatorHolder.getNavigator()
            if (navigator != null) {
                navigator.handleIntent(intent)
            } else {
                activityRef?.get()?.apply {
                    startActivity(intent)
                } ?: return
            }
        } catch (e: Exception) {
            // Failures such as a malformed URL or an ActivityNotFoundException from startActivity
            // are reported instead of thrown.
            CrashReporter.report(e)
        }
    }

    override fun openExternalPage() {
        externalRouter.showPage(activityRef?.get())
    }


    override fun startPurchase(
        isEmbedded: Boolean,
        parameters: PurchaseData,
        callback: (PurchaseOutcome) -> Unit,
    ) {
        // Embedded purchases always get a null activity; otherwise the remembered activity is
        // passed, which may also be null.
        val activity = if (!isEmbedded) activityRef?.get() else null
        purchaseStarter.startPurchase(parameters, activity, callback)
    }


    override fun openHelpPage() {
        externalRouter.showHelpPage(activityRef?.get())
    }


    override fun showPaywallFailed(
        url: String,
        sku: String,
        referrer: String,
        source: String,
        type: String,
        from: String?,
        isEmbedded: Boolean,
    ) {
        (if (isEmbedded) paywallContainersHolder.getEmbeddedContainer() else paywallContainersHolder.getContainer())?.apply {
            // A detached container or destroyed child manager cannot take a dialog, so the failed
            // screen is skipped.
            if (isAdded && !childFragmentManager.isDestroyed) {
                // sku is passed as packShortCode and from as packId.
                PaywallFailedFragment.newInstance(
                    ProductLinkData(
                        url = url,
                        source = source,
                        type = type,
                        referrer = referrer,
                        packShortCode = sku,
                        packId = from,
                    )
                ).show(childFragmentManager, "PaywallFailedFragment")
            }
        }
    }

    /**
     * Builds an embedded container without showing it; the caller attaches the returned holder.
     */
    override fun createPaywallEmbedded(mode: PaywallTrigger, referrer: String): FragmentHolder {
        return createPaywallView(mode, ReferrerInfo(referrer))
    }

    override fun isPaywallRestricted(): Boolean {
        // True when the interactor reports opened; openPaywallOnLaunch then skips the launch
        // paywall.
        return interactor.isOpened()
    }

    override fun openPaywall(mode: PaywallTrigger, referrer: String) {
        // No context is passed, so the paywall waits for the next navigator emission through
        // withCurrentActivity.
        openPaywallWithAnalytics(
            mode = mode,
            analyticsParams = ReferrerInfo(referrer),
        )
    }

    override fun showPaywallForScreen(
        params: SuccessPaymentMode,
        screenType: SuccessScreenType
    ) {
        // The remembered activity is used at once, and only if it is gone does the call wait for
        // the next navigator. Both paths pass a FragmentActivity with no continuation callback, so
        // no result listener is registered.
        activityRef?.get()?.let {
            showSuccessScreen(
                params = params,
                type = screenType,
                context = it,
            )
        }
            ?: withCurrentActivity {
                showSuccessScreen(
                    params = params,
                    type = screenType,
                    context = it,
                )
            }
    }

    override fun dismissStatisticsToggle() {
        // The toggle is looked up by tag in the remembered activity, or else in the next navigated
        // one. It is dismissed only if it is a StatisticsToggleFragment, and when it is absent
        // nothing happens.
        val activity = activityRef?.get()
        if (activity == null) {
            withCurrentActivity { currentActivity ->
                currentActivity.supportFragmentManager.findFragmentByTag("StatisticsToggleFragment")?.let {
                    if (it is StatisticsToggleFragment) {
                        it.dismiss()
                    }
                }
            }
        } else {
            activity.supportFragmentManager.findFragmentByTag("StatisticsToggleFragment")?.let {
                if (it is StatisticsToggleFragment) {
                    it.dismiss()
                }
            }
        }
    }

    override fun openPaywallWithAnalytics(
        mode: PaywallTrigger,
        analyticsParams: ReferrerInfo,
        context: Context?,
        paywallClosedCallback: ((CloseResult) -> Unit)?
    ) {
        // A context that is not a FragmentActivity is ignored entirely: nothing is shown and
        // activityRef keeps its old value. Only a null context defers to the next navigator.
        if (context != null) {
            (context as? FragmentActivity)?.let { implicitlyActivity ->
                activityRef = WeakReference(implicitlyActivity)
                showPaywall(
                    activity = implicitlyActivity,
                    mode = mode,
                    analyticsParams = analyticsParams,
                    paywallClosedCallback = paywallClosedCallback
                )
            }
        } else {
            withCurrentActivity { navigatedActivity ->
                activityRef = WeakReference(navigatedActivity)
                showPaywall(
                    activity = navigatedActivity,
                    mode = mode,
                    analyticsParams = analyticsParams,
                    paywallClosedCallback = paywallClosedCallback
                )
            }
        }
    }

    override fun showUpgradeAfterSuccessClose() {
        // Only the main, non-embedded container is used; if it or its child manager is missing,
        // nothing is shown.
        paywallContainersHolder.getContainer()?.childFragmentManager?.let { manager ->
            UpgradeAfterSuccessCloseFragment
                .newInstance()
                .show(
                    manager,
                    "UpgradeAfterSuccessCloseFragment"
                )
        }
    }

    override fun openPaywallWithReferrer(
        mode: PaywallTrigger,
        referrer: String,
        context: Context?,
        paywallClosedCallback: ((CloseResult) -> Unit)?
    ) {
        // Wraps the referrer string in ReferrerInfo and otherwise routes exactly like
        // openPaywallWithAnalytics.
        openPaywallWithAnalytics(
            mode = mode,
            analyticsParams = ReferrerInfo(referrer),
            context = context,
            paywallClosedCallback = paywallClosedCallback
        )
    }

    override fun showSuccessScreen(
        params: SuccessPaymentMode,
        type: SuccessScreenType,
        context: Context?,
        successContinuationCallback: (() -> Unit)?,
    ) {
        // As in openPaywallWithAnalytics, a non-activity context does nothing and a null one waits
        // for a navigator.
        if (context != null) {
            (context as? FragmentActivity)?.let { implicitlyActivity ->
                activityRef = WeakReference(implicitlyActivity)
                successPaymentStarter.start(implicitlyActivity, params, type)
                if (successContinuationCallback != null) {
                    // Tied to the activity's lifecycle, this fires when a fragment sets a result
                    // under PaywallResultTag. Key and bundle are ignored.
                    implicitlyActivity.supportFragmentManager.setFragmentResultListener(
                        "PaywallResultTag",
                        implicitlyActivity
                    ) { key, bundle ->
                        invokeResultCallback(successContinuationCallback, key, bundle)
                    }
                }
            }
        } else {
            // Same one-shot wait as withCurrentActivity: the first emission is skipped, and the
            // next one is handled once on the main thread.
            navigatorHolder.getNavigatorFlow()
                .drop(1)
                .take(1)
                .onEach {
                    it.navigate { navigatedActivity ->
                        activityRef = WeakReference(navigatedActivity)
                        successPaymentStarter.start(navigatedActivity, params, type)
                        if (successContinuationCallback != null) {
                            navigatedActivity.supportFragmentManager.setFragmentResultListener(
                                "PaywallResultTag",
                                navigatedActivity
                            ) { key, bundle ->
                                invokeResultCallback(successContinuationCallback, key, bundle)
                            }
                        }
                    }
                }.launchIn(CoroutineScope(Dispatchers.Main))
        }
    }

    override fun showHardClose() {
        // The hard-close dialog goes into the main container only, and is skipped when that
        // container or its manager is missing.
        paywallContainersHolder.getContainer()?.childFragmentManager?.let { manager ->
            HardCloseFragment
                .newInstance()
                .show(
                    manager,
                    "HardCloseFragment"
                )
        }
    }

    private fun showPaywall(
        activity: FragmentActivity,
        mode: PaywallTrigger,
        analyticsParams: ReferrerInfo,
        paywallClosedCallback: ((CloseResult) -> Unit)?,
    ) {
        with(activity.supportFragmentManager) {
            // A manager that has saved its state or is destroyed cannot commit the dialog, so
            // nothing is shown and no listener is registered.
            if (isStateSaved) return
            if (isDestroyed) return

            // Watch onboarding bypasses the container, and the closed callback is never registered
            // for it.
            if (mode is PaywallTrigger.WatchOnboarding) {
                watchOnboardingStarter.openReferrer(activity, analyticsParams.referrer)
                return
            }

            (findFragmentByTag("PaywallSuperContainerFragment")
                    as? PaywallSuperContainerFragment)?.let {
                // An existing super container is reused and only notified, so repeated opens do
                // not stack dialogs. In that case the new mode and analyticsParams are not
                // applied.
                it.notifyPaywallOpened()
            } ?: PaywallSuperContainerFragment
                .newInstance(
                    WatchConnectionParams(
                        mode,
                        analyticsParams
                    ),
                )
                .show(
                    this,
                    "PaywallSuperContainerFragment"
                )

            if (paywallClosedCallback != null) {
                // Keyed by the container's tag, with the activity as lifecycle owner. A later call
                // replaces the earlier listener for this key.
                setFragmentResultListener(
                    "PaywallSuperContainerFragment",
                    activity
                ) { key, bundle ->
                    invokeResultCallback(paywallClosedCallback, key, bundle)
                }
            }
        }
    }

    // Skips the first emitted navigator and routes with the next one.
    private fun withCurrentActivity(
        route: (FragmentActivity) -> Unit
    ) {
        // The first emitted navigator is ignored. Route then runs once on the main thread for the
        // next navigator emitted, after which the collection completes.
        navigatorHolder.getNavigatorFlow()
            .drop(1)
            .take(1)
            .onEach {
                it.navigate(route)
            }.launchIn(CoroutineScope(Dispatchers.Main))
    }

    /**
     * Overload for success continuation; the callback takes no result, so key and bundle are
     * unused.
     */
    private fun invokeResultCallback(
        function: () -> Unit,
        key: String,
        bundle: Bundle
    ) {
        function()
    }

    private fun invokeResultCallback(
        function: (CloseResult) -> Unit,
        key: String,
        bundle: Bundle
    ) {
        // From API 33 the class-typed getParcelable is used, and older versions use the deprecated
        // form. A missing ARG_RESULT becomes ReasonResult(DismissSource.AUTO), so the callback
        // always gets a value.
        val result = if (SDK_INT >= TIRAMISU) {
            bundle.getParcelable(
                "ARG_RESULT",
                CloseResult::class.java
            )
        } else {
            @Suppress("DEPRECATION")
            bundle.getParcelable<CloseResult>("ARG_RESULT")
        } ?: CloseResult.ReasonResult(DismissSource.AUTO)

        function(result)
    }

    override fun createPaywallView(
        mode: PaywallTrigger,
        analyticsParams: ReferrerInfo
    ): FragmentHolder {
        // isEmbeded = true marks the context as embedded. The fragment is wrapped in an adapter
        // rather than shown, so placing it is up to the caller.
        val fragmentContext =
            PaywallFragmentContext(analyticsParams, mode, isEmbeded = true)

        val embeddedContainer = PaywallsEmbeddedContainerFragment.newInstance(fragmentContext)
        return PaywallsFragmentAdapter(embeddedContainer)
    }
}
