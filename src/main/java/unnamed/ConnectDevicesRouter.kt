package unnamed

import org.nordatra.base.navigation.NavigatorHolder

/**
 * Connecting a device (a phone or a watch) to the family: no screen of its own exists, so it opens
 * the device choice that adding a child opens (SelectDeviceActivity), on the screen in front.
 */
class ConnectDevicesRouter(
    private val navigatorHolder: NavigatorHolder,
) : ConnectDevicesStarter {

    override fun start(referrer: String) {
        navigatorHolder.navigator?.navigate { activity ->
            // The device choice that adding a child opens is a guess: no connect-devices screen exists.
            ContextUtils.markFromAddChild(activity, "EXTRA_FROM_ADD_CHILD")
        }
    }
}
