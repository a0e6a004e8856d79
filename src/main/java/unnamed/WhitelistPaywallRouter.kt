package unnamed

import android.content.Context
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.billing.domain.BillingInteractor
import org.nordatra.callscreening.parent.whitelist.statistic.WhitelistStatisticFragment
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The call whitelist's starter (WhitelistNavigator's openings under PaymentAccessPresenter): without
 * control of the whitelist (an Android child and the feature paid) the whitelist is bought on the
 * paywall, where WhitelistNavigator shows its upgrade explanation (not built), by the trigger that
 * explanation's button opens (UpgradeFullWhitelistExplanationViewModel: Whitelist for a bought app without
 * premium or, unbought, under either experiment, else UpgradeFull); with it, the whitelist's
 * statistics screen (WhitelistStatisticFragment), whose router this is too: its explanation is that paywall,
 * and the whitelist instruction it asks for exists nowhere in the first commit (no screen opens).
 * It is the anti-removal flow's entry (ReferrerSource) too: that flow's screens are not built either,
 * so a start opens the (older, trigger-less) paywall under the referrer it was started from: the first
 * commit names no trigger for that flow.
 */
class WhitelistPaywallRouter(
    private val navigatorHolder: NavigatorHolder,
    private val whitelistInteractor: ToggleState,
    private val paywallsStarter: PaywallsStarter,
    private val billingInteractor: BillingInteractor,
    private val statisticsMonetizationExperiment: StatisticsMonetizationExperiment,
    private val firstDayPremiumPlanV2Experiment: FirstDayPremiumPlanV2Experiment,
) : PaymentAccessPresenter, ReferrerSource, WhitelistStatisticRouter {

    override fun dismiss(from: String) {
        showUpgrade(from)
    }

    override fun requestAccess(
        from: String,
        context: Context?,
        fromAfterSuccessCase: Boolean,
        callback: ((Boolean) -> Unit)?
    ) {
        open(context, callback) { paywallsStarter.start(trigger(), from, it) }
    }

    private fun open(context: Context?, callback: ((Boolean) -> Unit)?, show: (Context) -> Unit) {
        if (context != null) {
            show(context)
            callback?.invoke(true)
        } else {
            val navigator = navigatorHolder.navigator
            navigator?.navigate { show(it) }
            callback?.invoke(navigator != null)
        }
    }

    override fun showFunction(from: String, isFromProtectionLevel: Boolean, isJustBought: Boolean) {
        val hasControl = whitelistInteractor.isLoading() && whitelistInteractor.isUnlocked()
        if (!hasControl) {
            showUpgrade(from)
            return
        }
        navigatorHolder.navigator?.showDialog(
            WhitelistStatisticFragment.newInstance(
                UpgradeAfterSuccessParcelable(
                    isFromProtectionLevel = isFromProtectionLevel,
                    isJustBought = isJustBought
                )
            )
        )
    }

    override fun openExplanation(from: String, isFromProtectionLevel: Boolean) {
        showUpgrade(from)
    }

    override fun close() {
        navigatorHolder.navigator?.resetNavigation()
    }

    override fun showWhitelistInstruction(isFirstActivation: Boolean, source: String, openProtectionLevel: Boolean) {
        // WhitelistNavigator's WhitelistInstructionFragment is not in the first commit.
    }

    override fun saveReferrer(referrer: String) {
        navigatorHolder.navigator?.navigate { paywallsStarter.showPaywall(it, referrer) }
    }

    override fun fetchReferrer(referrer: String, context: Context?, callback: ((isReferrerSet: Boolean) -> Unit)?) {
        open(context, callback) { paywallsStarter.showPaywall(it, referrer) }
    }

    private fun showUpgrade(from: String) {
        navigatorHolder.navigator?.navigate { paywallsStarter.start(trigger(), from, it) }
    }

    /** The explanation's choice: && binds tighter than ||. */
    private fun trigger(): PaywallTrigger {
        val billing = billingInteractor.billingInformation
        val isDeepAntifraudPassed = statisticsMonetizationExperiment.isActive() || firstDayPremiumPlanV2Experiment.isEnabled()
        return if (billing.isAppBought && !billing.isPremium || !billing.isAppBought && isDeepAntifraudPassed) {
            PaywallTrigger.Whitelist
        } else {
            PaywallTrigger.UpgradeFull
        }
    }
}
