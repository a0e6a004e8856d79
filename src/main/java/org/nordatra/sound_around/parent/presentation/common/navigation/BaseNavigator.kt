package org.nordatra.sound_around.parent.presentation.common.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/**
 * Shows the screens and popups of one activity. Requests made while no activity is attached wait
 * and run in request order on the next attach.
 */
abstract class BaseNavigator {

    private var activity: FragmentActivity? = null
    private val planned = ArrayList<(FragmentManager, FragmentActivity) -> Unit>()

    fun attach(activity: FragmentActivity) {
        this.activity = activity
        while (planned.isNotEmpty()) {
            planned.removeAt(0).invoke(activity.supportFragmentManager, activity)
        }
    }

    fun detach(activity: FragmentActivity) {
        if (this.activity === activity) this.activity = null
    }

    protected fun plan(action: (FragmentManager, FragmentActivity) -> Unit) {
        val current = activity
        if (current == null) {
            planned += action
        } else {
            action(current.supportFragmentManager, current)
        }
    }

    /** A visible screen that handles back takes it; else the top popup closes, or the activity finishes. */
    fun onBack() {
        plan { fragmentManager, activity ->
            val handled = fragmentManager.fragments
                .filter { it.isVisible && it is BackHandler }
                .map { (it as BackHandler).interceptBack() }
            if (!handled.any { it }) {
                if (fragmentManager.backStackEntryCount > 0) {
                    fragmentManager.popBackStack()
                } else {
                    activity.finish()
                }
            }
        }
    }

    protected fun showDialog(dialog: Fragment) {
        plan { fragmentManager, _ ->
            fragmentManager.beginTransaction()
                .add(android.R.id.content, dialog)
                .addToBackStack(dialog::class.java.simpleName)
                .commit()
        }
    }

    protected fun showScreen(screen: Fragment) {
        plan { fragmentManager, _ ->
            fragmentManager.beginTransaction()
                .replace(android.R.id.content, screen)
                .commit()
        }
    }
}
