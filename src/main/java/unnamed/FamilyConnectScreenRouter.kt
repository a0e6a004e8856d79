package unnamed

import org.nordatra.app.activityes.secondParent.animatedsuccessconnect.AnimatedSuccessConnectFragment
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child
import org.nordatra.support.api.SupportStarter

/**
 * The family code screen's ways out, on the navigator of the screen that shows it (device
 * selection): once joined, the success screen, and from it the app starts again from the launcher,
 * which opens a parent with children at their screen; back leaves the screen; the help is the FAQ
 * on the family code.
 */
class FamilyConnectScreenRouter(
    private val navigatorHolder: NavigatorHolder,
    private val launcherIntentProvider: LauncherIntentProvider,
    private val supportStarter: SupportStarter,
) : FamilyConnectRouter, ChildrenListener {

    override fun openNext() {
        navigatorHolder.navigator?.showScreen(AnimatedSuccessConnectFragment.create())
    }

    override fun onChildrenChanged(children: List<Child>) {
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
