package unnamed

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.tenetds.classic.LoaderDialog

/**
 * The dialogs showing in the screen host now in the foreground (the navigator holder's), in its
 * fragments at any depth: with loaders true the modal loaders (a progress), else every other
 * dialog.
 */
class ForegroundDialogsTracker(
    private val navigatorHolder: NavigatorHolder,
    private val loaders: Boolean,
) : DialogTracker, ProgressTracker {

    // A guess by name: the first commit holds only the callers.
    override fun isActive(): Boolean = showing().isNotEmpty()

    override fun dismiss() = showing().forEach { it.dismissAllowingStateLoss() }

    private fun showing(): List<DialogFragment> {
        val found = ArrayList<DialogFragment>()
        navigatorHolder.navigator?.navigate { activity ->
            (activity as? FragmentActivity)?.supportFragmentManager?.let { collect(it, found) }
        }
        return found.filter { (it is LoaderDialog) == loaders }
    }

    private fun collect(manager: FragmentManager, into: MutableList<DialogFragment>) {
        manager.fragments.forEach { fragment ->
            if (fragment is DialogFragment && fragment.dialog?.isShowing == true) into += fragment
            if (fragment.isAdded) collect(fragment.childFragmentManager, into)
        }
    }
}
