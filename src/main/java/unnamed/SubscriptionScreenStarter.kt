package unnamed

import android.app.Activity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.family.parent.Child
import org.nordatra.paywalls.starter.PaywallsStarter

/**
 * Opens the subscription offer for a child from the place named by [from]: the app's paywall,
 * under the caller's referrer.
 */
class SubscriptionScreenStarter(private val from: SubscriptionSource.From) : KoinComponent {

    private val paywallsStarter: PaywallsStarter by inject()

    fun start(activity: Activity, child: Child, referrer: String) {
        // The paywall is a guess.
        paywallsStarter.showPaywall(activity, referrer.ifEmpty { from.referrer })
    }
}
