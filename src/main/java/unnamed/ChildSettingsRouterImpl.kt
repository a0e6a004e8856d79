package unnamed

import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.nordatra.app.features.settings.changes.ChildChangeFragment
import org.nordatra.app.features.settings.removing.ChildSettingsRemovingFragment
import org.nordatra.app.newarch.screen.cropavatar.CropAvatarFragment

/**
 * Opens the settings' next screens over the settings, in the container of the activity in front
 * (the one that shows the settings), each on the back stack.
 */
class ChildSettingsRouterImpl(
    private val activityStackProvider: ActivityStackProvider,
) : ChildSettingsRouter {

    private val activity: FragmentActivity?
        get() = activityStackProvider.getTopActivity() as? FragmentActivity

    // The child editor goes back from its save's background coroutine: the back press runs on the main thread.
    override fun back() {
        val activity = activity ?: return
        activity.runOnUiThread { activity.onBackPressedDispatcher.onBackPressed() }
    }

    override fun openNameEditor(isFromSettings: Boolean) {
        val activity = activity ?: return
        show(activity, ChildChangeFragment())
    }

    override fun openRemoveDialog() {
        val activity = activity ?: return
        ChildSettingsRemovingFragment().show(activity.supportFragmentManager, "ChildSettingsRemovingFragment")
    }

    // The screen that edits the child's phone for calls (CallEditPresenter's view) is not in the
    // first commit: nothing opens.
    override fun openCallingScreen() = Unit

    // A picture the camera took is in the file provider that CaptureImageRepository names.
    override fun openCropper(uri: Uri) {
        val activity = activity ?: return
        show(activity, CropAvatarFragment.newInstance(uri, uri.authority == "ru.gdemoideti.parent"))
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
