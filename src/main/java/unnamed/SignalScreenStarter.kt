package unnamed

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.signal.parent.SignalParentActivity

/**
 * Opens the loud signal for the selected child (SignalRouterImpl's opening under SignalStarter): its
 * main fragment is not built, so the built SignalParentActivity opens, as the signal deeplink opens it.
 */
class SignalScreenStarter(
    private val navigatorHolder: NavigatorHolder,
    private val childrenUtils: ChildRepository2,
) : SignalStarter {

    override fun openSignal(referrer: String?, isFromPush: Boolean) {
        val childId = childrenUtils.getName()
        navigatorHolder.navigator?.navigate { activity ->
            SignalParentActivity.show(activity, childId, referrer)
        }
    }
}
