package unnamed

import java.lang.ref.WeakReference
import org.nordatra.support.protectionlevel.internal.ProtectionLevelFragment

/**
 * Forwards screen, paywall and geo requests to the injected collaborators; holds the nav
 * controller only weakly.
 */
class ProtectionLevelRouter(
    private val navigatorHolder: NavigatorHolder,
    private val geoInfoStarter: PaywallLauncher2,
    private val externalRouter: ToggleListener,
    private val paywallsStarter: PaywallsStarter,
) : Startable {

    /**
     * Weak, so this router never keeps a destroyed controller alive; null until setNavController
     * is called.
     */
    private var navController: WeakReference<NavController>? = null

    override fun onStart() {
        navigatorHolder.getNavigator()?.showDialog2(ProtectionLevelFragment.newInstance(),
            tag = "ProtectionLevelFragment")
    }

    fun navigateBack() {
        navigatorHolder.getNavigator()?.popBackStack2()
    }

    /**
     * Returns Unit when no controller was set or it has been collected.
     */
    fun getCurrentScreen(): Any = navController?.get()?.currentDestination ?: Unit

    fun openMainScreenDisabled(isDisabled: Boolean) = externalRouter.showDisabledA(isDisabled)

    fun openDisabledScreen(isDisabled: Boolean) = externalRouter.openDisabledScreen(isDisabled)

    /**
     * Pops this screen before notifying the external router.
     */
    fun finishWithDisabled(isDisabled: Boolean) {
        navigateBack()
        externalRouter.finishWithDisabled(isDisabled)
    }

    fun openPaywallDisabled(isDisabled: Boolean) =
        externalRouter.openPaywallDisabled(isDisabled)

    /**
     * onBought runs only for a completed purchase; a dismissed paywall invokes nothing.
     */
    fun showPaywallFirst(referrer: String, onBought: () -> Unit) {
        paywallsStarter.showPaywall(PaywallTrigger.UpgradeFull, referrer) {
            if (it.isPurchased) onBought.invoke()
        }
    }

    fun showPaywallSecond(referrer: String, onBought: () -> Unit) {
        paywallsStarter.showPaywall(PaywallTrigger.Subscription, referrer) {
            if (it.isPurchased) onBought.invoke()
        }
    }

    fun sendChildLocation(latitude: Double, longitude: Double, childName: String) {
        geoInfoStarter.sendChildLocation(latitude, longitude, childName)
    }

    fun finishWithPaywallDisabled(isDisabled: Boolean) {
        navigateBack()
        externalRouter.finishWithPaywallDisabled(isDisabled)
    }

    fun openMainScreen() {
        // Does nothing if the controller is absent or already collected.
        navController?.get()?.navigateTo("/main")
    }

    fun showMainPaywall() = externalRouter.showMainPaywall()

    fun startGeoInfo() = geoInfoStarter.startGeoInfo()

    fun openDisabledState(isDisabled: Boolean) = externalRouter.openDisabledState(isDisabled)

    fun openPaywallForState(
        isFromLatestApp: Boolean = false,
        isDisabled: Boolean = false,
        isFromTimeInApps: Boolean = false,
    ) = externalRouter.openPaywallForState(isFromLatestApp, isDisabled, isFromTimeInApps)

    fun openStateWithPurchase(isJustBought: Boolean, isDisabled: Boolean) =
        externalRouter.openStateWithPurchase(isJustBought, isDisabled)

    fun setNavController(navController: NavController) {
        this.navController = WeakReference(navController)
    }

}
