package org.nordatra.app.newarch.service.navigation

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.INavigator
import unnamed.BaseArgs
import unnamed.ScreenAnimation

/**
 * Screens go into the screens container through the screen manager, dialogs into the dialogs
 * container through the dialog manager; each opened screen is one back-stack entry.
 * minAllowedScreenBackStackSize screens stay: back below it is left to the host.
 */
class Navigator(
    private val activity: Activity,
    private val findRootViewGroup: () -> ViewGroup,
    private val screenFragmentManager: FragmentManager,
    private val dialogFragmentManager: FragmentManager,
    private val bottomSheetFragmentManager: FragmentManager,
    private val screensContainer: Int,
    private val dialogsContainer: Int,
    private val minAllowedScreenBackStackSize: Int
) : INavigator {

    fun navigateTo(fragment: Fragment, args: BaseArgs, animation: ScreenAnimation, tag: String?) {
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            putSerializable(MainActivity.BUNDLE_ARGUMENTS, args)
        }
        screenFragmentManager.beginTransaction()
            .setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
            .replace(screensContainer, fragment, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    /** The dialog shown now, or null. */
    fun getCurrentDialog(): Fragment? = dialogFragmentManager.findFragmentById(dialogsContainer)

    fun onBackPressed(): Boolean = onHandleBack()

    override fun navigate(action: (Activity) -> Unit) = action(activity)

    override fun goBack() {
        onHandleBack()
    }

    override fun onHandleBack(): Boolean {
        if (dialogFragmentManager.backStackEntryCount > 0) {
            dialogFragmentManager.popBackStack()
            return true
        }
        if (screenFragmentManager.backStackEntryCount > minAllowedScreenBackStackSize) {
            screenFragmentManager.popBackStack()
            return true
        }
        return false
    }
}
