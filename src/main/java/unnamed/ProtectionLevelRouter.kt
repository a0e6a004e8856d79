/*
 * Routes the protection-level feature: onStart shows its screen as a dialog through the shared
 * navigator. The other methods either move between screens or forward flags to the listener, the
 * paywall starter or the geo-info starter. Going back uses the navigator from the holder, while
 * opening the main screen and reading the current destination need a NavController supplied
 * through setNavController first.
 */
package unnamed

import androidx.navigation.NavController
import java.lang.ref.WeakReference
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.paywalls.starter.PaywallsStarter
import org.nordatra.support.protectionlevel.internal.ProtectionLevelFragment

class ProtectionLevelRouter(
    private val navigatorHolder: NavigatorHolder,
    private val geoInfoStarter: PaywallLauncher2,
    private val externalRouter: ToggleListener,
    private val paywallsStarter: PaywallsStarter,
) : Startable {

    /**
     * Weak so a released NavController is not retained; until setNavController runs,
     * openMainScreen does nothing and getCurrentScreen returns Unit.
     */
    private var navController: WeakReference<NavController>? = null

    override fun onStart() {
        navigatorHolder.navigator?.showDialog(ProtectionLevelFragment.create(),
            tag = "ProtectionLevelFragment")
    }

    fun navigateBack() {
        navigatorHolder.navigator?.goBack()
    }

    /**
     * Falls back to Unit when there is no controller or it has no current destination, so callers
     * always get a non-null value.
     */
    fun getCurrentScreen(): Any = navController?.get()?.currentDestination ?: Unit

    fun openMainScreenDisabled(isDisabled: Boolean) = externalRouter.onOpen(isDisabled)

    fun openDisabledScreen(isDisabled: Boolean) = externalRouter.onRefresh(isDisabled)

    /**
     * Pops the current screen before notifying the listener, so the listener is told only after
     * back navigation has been requested.
     */
    fun finishWithDisabled(isDisabled: Boolean) {
        navigateBack()
        externalRouter.onShow(isDisabled)
    }

    fun openPaywallDisabled(isDisabled: Boolean) =
        externalRouter.onClose(isDisabled)

    /**
     * The paywall result is checked in the callback, and onBought runs only on a positive outcome;
     * all other outcomes are ignored.
     */
    fun showPaywallFirst(referrer: String, onBought: () -> Unit) {
        paywallsStarter.open(PaywallTrigger.UpgradeFull, referrer) {
            if (it.isPositive()) onBought.invoke()
        }
    }

    fun showPaywallSecond(referrer: String, onBought: () -> Unit) {
        paywallsStarter.open(PaywallTrigger.Subscription, referrer) {
            if (it.isPositive()) onBought.invoke()
        }
    }

    fun sendChildLocation(latitude: Double, longitude: Double, childName: String) {
        geoInfoStarter.sendChildLocation(latitude, longitude, childName)
    }

    fun finishWithPaywallDisabled(isDisabled: Boolean) {
        navigateBack()
        externalRouter.onSelect(isDisabled)
    }

    fun openMainScreen() {
        navController?.get()?.navigate("/main")
    }

    fun showMainPaywall() = externalRouter.onDismiss()

    fun startGeoInfo() = geoInfoStarter.startGeoInfo()

    fun openDisabledState(isDisabled: Boolean) = externalRouter.onHide(isDisabled)

    fun openPaywallForState(
        isFromLatestApp: Boolean = false,
        isDisabled: Boolean = false,
        isFromTimeInApps: Boolean = false,
    ) = externalRouter.onAppUsage(isFromLatestApp, isDisabled, isFromTimeInApps)

    fun openStateWithPurchase(isJustBought: Boolean, isDisabled: Boolean) =
        externalRouter.onPurchase(isJustBought, isDisabled)

    fun setNavController(navController: NavController) {
        this.navController = WeakReference(navController)
    }

}
