package unnamed

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import org.nordatra.app.failedScreenPayment.FailedPurchaseFragment
import kotlinx.serialization.json.Json
import java.lang.ref.WeakReference

/** The paywall screens' navigation: the navigation controller of the container's graph. */
class PaywallContainerState(val navController: NavHostController)

@Composable
fun rememberPaywallContainer(): PaywallContainerState = PaywallContainerState(rememberNavController())

/**
 * Holds the super container's dialog and its screens' navigation once the dialog attaches them
 * (or an embedded container, with no screens to go on to and nothing to close);
 * held weakly, so a closed dialog is not kept alive. The screens go on to another destination
 * through it: a destination's route is its path, and the parameters, serialized, follow it.
 */
class PaywallScreensNavigator(private val json: Json = Json) : Navigator {

    private var fragment: WeakReference<Fragment>? = null
    private var state: PaywallContainerState? = null

    fun attach(fragment: Fragment, state: PaywallContainerState?) {
        this.fragment = WeakReference(fragment)
        this.state = state
    }

    /** The screen the paywall shows over, while its dialog is attached. */
    val activity get() = fragment?.get()?.activity

    override val canGoBack: Boolean
        get() = state?.navController?.previousBackStackEntry != null

    override fun goTo(destination: SubscriptionOfferType, withClearStack: Boolean) =
        navigate(destination.path, withClearStack)

    override fun goTo(destination: SubscriptionOfferType, parameters: JsonSerializer2, withClearStack: Boolean) =
        navigate("${destination.path}/${Uri.encode(parameters.serialize(json))}", withClearStack)

    /** With the stack cleared, the destination is the only one left to go back from. */
    private fun navigate(route: String, withClearStack: Boolean) {
        val controller = state?.navController ?: return
        controller.navigate(route) {
            if (withClearStack) popUpTo(0) { inclusive = true }
        }
    }

    /**
     * After a failed store purchase: the payment-failed sheet over the paywall's screen, which offers
     * the product's page on the payment site.
     */
    fun openProductLink(link: ProductLinkData) {
        val activity = activity ?: return
        val params = mapOf("reason" to "fail", "source" to link.source, "type" to link.type, "ar" to link.referrer, "product" to link.sku)
        // The sheet is no dialog: the paywall's dialog closes first, so that it shows.
        close()
        FailedPurchaseFragment.show(activity, link.url, params, link.source != "minutes")
    }

    /** Goes back to the container's screen before this one; nothing happens on its first screen. */
    fun back() {
        if (canGoBack) state?.navController?.popBackStack()
    }

    /** Closes the paywall's dialog; nothing happens once it is gone. */
    fun close() {
        (fragment?.get() as? DialogFragment)?.takeIf { it.isAdded }?.dismissAllowingStateLoss()
        fragment = null
        state = null
    }
}
