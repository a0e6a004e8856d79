package unnamed

import androidx.fragment.app.FragmentActivity
import org.nordatra.parent.impl.parentlist.presentation.ParentListFragment

/** Opens the selected child's parents list over the screen in front. */
class ParentListStarter(
    private val activityStackProvider: ActivityStackProvider,
) : Startable2 {
    override fun start() {
        val activity = activityStackProvider.getTopActivity() as? FragmentActivity ?: return
        ChildSettingsRouterImpl.show(activity, ParentListFragment.newInstance())
    }
}
