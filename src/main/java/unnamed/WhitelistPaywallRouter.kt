package unnamed

import android.content.Context
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.callscreening.parent.whitelist.statistic.WhitelistStatisticFragment
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The call whitelist's starter (WhitelistNavigator's openings under PaymentAccessPresenter): without
 * control of the whitelist (an Android child and the feature paid) the whitelist is bought on the
 * paywall, where WhitelistNavigator shows its upgrade explanation (not built); with it, the whitelist's
 * statistics screen (WhitelistStatisticFragment), whose router this is too: its explanation is that paywall,
 * and the whitelist instruction it asks for exists nowhere in the first commit (no screen opens).
 * It is the anti-removal flow's entry (ReferrerSource) too: that flow's screens are not built either,
 * so a start opens the paywall under the referrer it was started from, as a whitelist request does.
 */
class WhitelistPaywallRouter(
    private val navigatorHolder: NavigatorHolder,
    private val whitelistInteractor: ToggleState,
    private val paywallsStarter: PaywallsStarter,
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
        if (context != null) {
            paywallsStarter.showPaywall(context, from)
            callback?.invoke(true)
        } else {
            val navigator = navigatorHolder.navigator
            navigator?.navigate { paywallsStarter.showPaywall(it, from) }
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
        showUpgrade(referrer)
    }

    override fun fetchReferrer(referrer: String, context: Context?, callback: ((isReferrerSet: Boolean) -> Unit)?) {
        requestAccess(referrer, context, false, callback)
    }

    private fun showUpgrade(from: String) {
        navigatorHolder.navigator?.navigate { paywallsStarter.showPaywall(it, from) }
    }
}
