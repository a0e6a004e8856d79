/*
 * Chooses a non-watch child for a signal deeplink, then opens the paywall through the injected
 * starter.
 */
package unnamed

import android.app.Activity
import org.nordatra.family.parent.Child

class DeeplinkChildSelector(
    private val paywallStarter: SignalStarter,
    private val childSelectUtil: ChildSelectUtil
) : DeeplinkHandler<DeeplinkModel.Deeplink.Signal>() {
    override fun selectChild(deeplink: DeeplinkModel.Deeplink.Signal): Child? {
        // Falls back from the deeplink's child to the selected child to any matching child,
        // skipping watches at each step; returns null if none qualify.
        return childSelectUtil.getChildById(deeplink.childId)?.takeIf { !it.isWatch } ?: childSelectUtil.getSelectedChild()?.takeIf { !it.isWatch } ?: childSelectUtil.findChild(predicate = IsNotWatchPredicate)
    }

    override fun openPaywall(topActivity: Activity, child: Child, deeplink: DeeplinkModel.Deeplink.Signal, referrer: String?) {
        paywallStarter.startPaywall(referrer)
    }
}
