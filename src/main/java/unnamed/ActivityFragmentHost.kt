/*
 * Queues fragment work until a FragmentActivity is attached, then runs it against that activity's
 * support FragmentManager. Callers go through runWhenReady. While no host is attached, actions
 * wait in pendingActions; attach drains them in arrival order, and once attached, new actions run
 * at once. detach clears both references, so later actions queue again until the next attach.
 * Subclasses use showScreen and showDialog for transactions on android.R.id.content and
 * dispatchBackWhenReady for back presses.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.nordatra.sound_around.parent.presentation.common.navigation.BackHandler

abstract class ActivityFragmentHost {

    private var hostActivity: FragmentActivity? = null
    private var fragmentManager: FragmentManager? = null

    private val pendingActions =
        ArrayList<(FragmentManager, FragmentActivity) -> Unit>()

    fun dispatchBackWhenReady() {
        runWhenReady { _, activity ->
            handleBack(activity)
        }
    }

    fun attach(activity: FragmentActivity) {
        hostActivity = activity
        fragmentManager = activity.supportFragmentManager

        // Taking from index 0 runs queued actions in the order they were queued and leaves the
        // queue empty.
        while (pendingActions.isNotEmpty()) {
            runAction(pendingActions.removeAt(0))
        }
    }

    fun detach() {
        hostActivity = null
        fragmentManager = null
    }

    protected fun runWhenReady(
        action: (FragmentManager, FragmentActivity) -> Unit
    ) {
        if (hostActivity == null) {
            pendingActions += action
        } else {
            runAction(action)
        }
    }

    private fun runAction(
        action: (FragmentManager, FragmentActivity) -> Unit
    ) {
        action(fragmentManager!!, hostActivity!!)
    }

    // Pops the back stack (or finishes) unless a visible BackHandler consumed the event.
    protected open fun handleBack(activity: FragmentActivity) {
        // Every visible BackHandler is asked, not just the first, because map calls interceptBack
        // on each before any result is checked.
        val result = activity.supportFragmentManager
            .fragments
            .filter { it.isVisible && it is BackHandler }
            .map { (it as BackHandler).interceptBack() }
        if (!result.any { it }) {
            if (activity.supportFragmentManager.backStackEntryCount > 0) {
                activity.supportFragmentManager.popBackStack()
            } else {
                activity.finish()
            }
        }
    }

    /**
     * Dialogs are added over the current content and put on the back stack under their class's
     * simple name, so a back press pops them; showScreen replaces the content instead and records
     * no back stack entry.
     */
    protected fun <T : Fragment> showDialog(dialog: T) {
        runWhenReady { fragmentManager, _ ->
            fragmentManager.beginTransaction()
                .add(android.R.id.content, dialog)
                .addToBackStack(dialog::class.java.simpleName)
                .commit()
        }
    }

    protected fun showScreen(screen: Fragment) {
        runWhenReady { fragmentManager, _ ->
            fragmentManager.beginTransaction()
                .replace(android.R.id.content, screen)
                .commit()
        }
    }
}
