package unnamed

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.ChildrenUtils
import org.nordatra.support.api.SupportStarter

/**
 * The SupportRouter of CoreModuleHolder: opens the help page of the subject for the selected
 * child over the screen now shown (nothing when no screen is).
 */
class SupportNavigator(
    private val navigatorHolder: NavigatorHolder,
    private val supportStarter: SupportStarter,
    private val childrenUtils: ChildrenUtils,
) : SupportRouter {
    override fun start(params: String) {
        navigatorHolder.navigator?.navigate { activity ->
            supportStarter.openFaq(activity, childrenUtils.getSelectedChild().childId, params)
        }
    }
}
