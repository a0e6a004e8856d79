package unnamed

import android.content.Context
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * The anti-removal flow's entry (ReferrerSource): its explanation and instruction screens are not
 * built, so a start opens what the protection is bought with, the paywall, under the referrer it was
 * started from; the last referrer is kept for the flow.
 */
class ScreenRouter(
    private val navigatorHolder: NavigatorHolder,
    private val paywallsStarter: PaywallsStarter,
) : ReferrerSource {

    @Volatile
    var referrer: String? = null
        private set

    override fun saveReferrer(referrer: String) {
        this.referrer = referrer
        navigatorHolder.navigator?.navigate { paywallsStarter.showPaywall(it, referrer) }
    }

    override fun fetchReferrer(referrer: String, context: Context?, callback: ((isReferrerSet: Boolean) -> Unit)?) {
        this.referrer = referrer
        if (context != null) {
            paywallsStarter.showPaywall(context, referrer)
            callback?.invoke(true)
        } else {
            val navigator = navigatorHolder.navigator
            navigator?.navigate { paywallsStarter.showPaywall(it, referrer) }
            callback?.invoke(navigator != null)
        }
    }
}
