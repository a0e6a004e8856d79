package unnamed

import androidx.compose.runtime.Composable
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import java.lang.ref.WeakReference

/** The paywall screens' navigation: the navigation controller of the container's graph. */
class PaywallContainerState(val navController: NavHostController)

@Composable
fun rememberPaywallContainer(): PaywallContainerState = PaywallContainerState(rememberNavController())

/**
 * Holds the super container's dialog and its screens' navigation once the dialog attaches them;
 * held weakly, so a closed dialog is not kept alive.
 */
class PaywallScreensNavigator {

    private var fragment: WeakReference<DialogFragment>? = null
    private var state: PaywallContainerState? = null

    fun attach(fragment: DialogFragment, state: PaywallContainerState) {
        this.fragment = WeakReference(fragment)
        this.state = state
    }

    /** The screen the paywall shows over, while its dialog is attached. */
    val activity get() = fragment?.get()?.activity

    /** Closes the paywall's dialog; nothing happens once it is gone. */
    fun close() {
        fragment?.get()?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        fragment = null
        state = null
    }
}
