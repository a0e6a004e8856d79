package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.features.settings.removing.ChildSettingsRemovingFragment

/**
 * Opens the settings' next screens over the settings, in the container of the activity in front
 * (the one that shows the settings), each on the back stack.
 */
class ChildSettingsRouterImpl(
    private val activityStackProvider: ActivityStackProvider,
) : ChildSettingsRouter {

    private val activity: FragmentActivity?
        get() = activityStackProvider.getTopActivity() as? FragmentActivity

    override fun back() {
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    // The name editor is not in the build yet: made from its class name.
    override fun openNameEditor(isFromSettings: Boolean) =
        show("org.nordatra.app.features.settings.changes.ChildChangeFragment")

    override fun openRemoveDialog() {
        val activity = activity ?: return
        ChildSettingsRemovingFragment().show(activity.supportFragmentManager, "ChildSettingsRemovingFragment")
    }

    // The screen that edits the child's phone for calls (CallEditPresenter's view) is not in the
    // first commit: nothing opens.
    override fun openCallingScreen() = Unit

    private fun show(className: String) {
        val activity = activity ?: return
        val fragment = activity.supportFragmentManager.fragmentFactory.instantiate(activity.classLoader, className)
        show(activity, fragment)
    }

    companion object {
        /** Shows [fragment] in the container of [activity]'s last fragment, on the back stack. */
        fun show(activity: FragmentActivity, fragment: Fragment) {
            val manager = activity.supportFragmentManager
            val containerId = manager.fragments.lastOrNull { it.id != 0 }?.id ?: return
            manager.beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment::class.java.name)
                .commit()
        }
    }
}
