package unnamed

import android.content.Context
import androidx.fragment.app.FragmentFactory
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The call whitelist's starter (WhitelistNavigator's openings under PaymentAccessPresenter): without
 * control of the whitelist (an Android child and the feature paid) the whitelist is bought on the
 * paywall, where WhitelistNavigator shows its upgrade explanation (not built); with it, the whitelist's
 * statistics screen, which is not built yet and is reached by its class name.
 * It is the anti-removal flow's entry (ReferrerSource) too: that flow's screens are not built either,
 * so a start opens the paywall under the referrer it was started from, as a whitelist request does.
 */
class WhitelistPaywallRouter(
    private val navigatorHolder: NavigatorHolder,
    private val whitelistInteractor: ToggleState,
    private val paywallsStarter: PaywallsStarter,
) : PaymentAccessPresenter, ReferrerSource {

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
            FragmentFactory().instantiate(
                javaClass.classLoader!!,
                "org.nordatra.callscreening.parent.whitelist.statistic.WhitelistStatisticFragment"
            )
        )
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
