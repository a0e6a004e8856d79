package unnamed

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.support.api.SupportStarter

/**
 * The family code screen's ways out, on the navigator of the screen that shows it (device
 * selection): once joined, the app starts again from the launcher, which opens a parent with
 * children at their screen; back leaves the screen; the help is the FAQ on the family code.
 */
class FamilyConnectScreenRouter(
    private val navigatorHolder: NavigatorHolder,
    private val launcherIntentProvider: LauncherIntentProvider,
    private val supportStarter: SupportStarter,
) : FamilyConnectRouter {

    override fun openNext() {
        navigatorHolder.navigator?.navigate {
            it.startActivity(launcherIntentProvider.createIntent(null))
            it.finish()
        }
    }

    override fun close() {
        navigatorHolder.navigator?.popBackStack()
    }

    override fun openFamilyCode() {
        navigatorHolder.navigator?.navigate { supportStarter.openFaq(it, null, "family_code" as String?) }
    }
}
