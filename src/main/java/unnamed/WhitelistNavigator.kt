/*
 * Routes the whitelist upgrade flow between screens. It opens the upgrade explanation, statistics
 * and instruction screens, and it starts paywalls through PaywallsStarter. Calls made through
 * navigatorHolder.navigator do nothing when the navigator is null. requestAccess stores the
 * caller's context weakly, and the two paywall methods later pass that context on. A paywall
 * opened before any requestAccess, or after the context has been collected, therefore gets a null
 * context.
 */
package unnamed

import android.content.Context
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import org.nordatra.callscreening.parent.whitelist.instruction.WhitelistInstructionFragment
import org.nordatra.callscreening.parent.whitelist.statistic.WhitelistStatisticFragment
import org.nordatra.callscreening.parent.whitelist.upgrade.explanation.UpgradeFullWhitelistExplanationFragment

class WhitelistNavigator(
    private val navigatorHolder: NavigatorHolder,
    private val whitelistInteractor: ToggleState,
    private val paywallsStarter: PaywallsStarter,
    @Suppress("UnusedPrivateProperty")
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment
) : PaymentAccessPresenter, PaymentAccessActions {

    /**
     * A weak reference lets the stored Context be garbage collected even while this navigator is
     * still alive.
     */
    private var contextRef: WeakReference<Context>? = null

    private fun showUpgradeExplanationInternal(
        from: String,
        activity: FragmentActivity,
        fromAfterSuccessCase: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        // Unlike showUpgradeExplanation, this shows the dialog directly on the activity's fragment
        // manager and always sets isFromProtectionLevel to false.
        UpgradeFullWhitelistExplanationFragment.newInstance(
            SourceInfo(
                from,
                fromAfterSuccessCase,
                isFromProtectionLevel = false
            )
        ).show(
            activity.supportFragmentManager,
            "UpgradeFullWhitelistExplanationFragment"
        )

        // The listener uses the same key as the dialog tag and is tied to the activity's
        // lifecycle. A missing IS_PAYWALL_SHOWN entry is read as false. A later registration under
        // this key replaces the earlier listener.
        if (callback != null) {
            activity.supportFragmentManager.setFragmentResultListener(
                "UpgradeFullWhitelistExplanationFragment",
                activity
            ) { _, bundle ->
                callback(bundle.getBoolean("IS_PAYWALL_SHOWN", false))
            }
        }
    }

    override fun showUpgradeExplanation(
        from: String,
        isFromProtectionLevel: Boolean
    ) {
        navigatorHolder.navigator?.showBottomSheet(
            UpgradeFullWhitelistExplanationFragment.newInstance(
                SourceInfo(
                    from,
                    isAfterSuccessCase = false,
                    isFromProtectionLevel = isFromProtectionLevel
                )
            ),
            "UpgradeFullWhitelistExplanationFragment"
        )
    }

    override fun showStatistics(
        isFromProtectionLevel: Boolean,
        isJustBought: Boolean
    ) {
        navigatorHolder.navigator?.showDialog(
            WhitelistStatisticFragment.newInstance(
                UpgradeAfterSuccessParcelable(
                    isFromProtectionLevel = isFromProtectionLevel,
                    isJustBought = isJustBought
                )
            )
        )
    }

    override fun close() {
        navigatorHolder.navigator?.resetNavigation()
    }

    /**
     * Dismissing does not close anything; it reopens the upgrade explanation with
     * isFromProtectionLevel false.
     */
    override fun dismiss(from: String) {
        showUpgradeExplanation(from, false)
    }

    override fun requestAccess(
        from: String,
        context: Context?,
        fromAfterSuccessCase: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        // A null context keeps whatever reference was stored before.
        if (context != null) {
            this.contextRef = WeakReference(context)
        }

        // Any other context must wait for the navigator to supply an activity. If the navigator is
        // null, nothing is shown and the callback never runs.
        if (context is FragmentActivity) {
            showUpgradeExplanationInternal(from, context, fromAfterSuccessCase, callback)
        } else {
            navigatorHolder.navigator?.navigate {
                showUpgradeExplanationInternal(
                    from = from,
                    activity = it,
                    fromAfterSuccessCase = fromAfterSuccessCase,
                    callback = callback
                )
            }
        }
    }

    override fun showFunction(
        from: String,
        isFromProtectionLevel: Boolean,
        isJustBought: Boolean
    ) {
        // Both checks must be true. Otherwise the explanation opens with isFromProtectionLevel
        // false, and the given flags and isJustBought are ignored.
        val hasControl = whitelistInteractor.isLoading() && whitelistInteractor.isPremium3()

        if (!hasControl) {
            showUpgradeExplanation(from, false)
            return
        }

        showStatistics(
            isFromProtectionLevel = isFromProtectionLevel,
            isJustBought = isJustBought,
        )
    }

    override fun showWhitelistInstruction(
        isAfterExplanation: Boolean,
        from: String?,
        withProtectionLevelToast: Boolean
    ) {
        navigatorHolder.navigator?.showBottomSheet(
            WhitelistInstructionFragment.newInstance(
                ProtectionExplanationArgs(
                    isAfterExplanation =  isAfterExplanation,
                    from = from,
                    withProtectionLevelToast = withProtectionLevelToast
                )
            ),
            "WhitelistInstructionFragment"
        )
    }

    fun openPaywallWithStatus(callback: (CloseResult) -> Unit) {
        paywallsStarter.start(
            paywallTrigger = PaywallTrigger.Whitelist,
            placement = ReferrerInfo("whitelist"),
            context = contextRef?.get(),
            callback = callback
        )
    }

    /**
     * Differs from openPaywallWithStatus only in using the UpgradeFull trigger.
     */
    fun openPaywallWithTrigger(callback: (CloseResult) -> Unit) {
        paywallsStarter.start(
            paywallTrigger = PaywallTrigger.UpgradeFull,
            placement = ReferrerInfo("whitelist"),
            context = contextRef?.get(),
            callback = callback
        )
    }
}
