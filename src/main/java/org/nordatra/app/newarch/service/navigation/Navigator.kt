package org.nordatra.app.newarch.service.navigation

import org.nordatra.base.navigation.Arguments
import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.nordatra.base.R
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.ScreenRegistry
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.BaseArgs
import unnamed.ScreenAnimation

/**
 * Screens go into the screens container through the screen manager, dialogs into the dialogs
 * container through the dialog manager; each opened screen is one back-stack entry.
 * minAllowedScreenBackStackSize screens stay: back below it is left to the host.
 * Windows (bottom sheets, dialog fragments) are shown through the host's own manager.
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
) : INavigator, KoinComponent {

    /** The screens and dialogs opened by number, from App's graph. */
    private val screens: ScreenRegistry by inject()

    fun navigateTo(fragment: Fragment, args: BaseArgs, animation: ScreenAnimation, tag: String?) {
        fragment.arguments = (fragment.arguments ?: Bundle()).apply {
            putSerializable(MainActivity.BUNDLE_ARGUMENTS, args)
        }
        // The screen that hears the result, when the arguments name one of this stack.
        (args as? Arguments)?.targetFragment?.takeIf { it.parentFragmentManager === screenFragmentManager }
            ?.let { @Suppress("DEPRECATION") fragment.setTargetFragment(it, 0) }
        screenFragmentManager.beginTransaction()
            .setCustomAnimations(animation.enter, animation.exit, animation.popEnter, animation.popExit)
            .replace(screensContainer, fragment, tag)
            .apply { if ((args as? Arguments)?.isAddToStackEnabled != false) addToBackStack(tag) }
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

    override fun showScreen(screen: Fragment, arguments: BaseArgs, animation: ScreenAnimation, tag: String?) =
        navigateTo(screen, arguments, animation, tag)

    override fun showScreen(screenId: Int, arguments: BaseArgs, animation: ScreenAnimation) =
        navigateTo(screens.create(screenId, arguments), arguments, animation, screenId.toString())

    override fun showDialog(dialog: Fragment, tag: String?, withStackAnimation: Boolean) {
        if (dialog is DialogFragment) {
            dialog.show(bottomSheetFragmentManager, tag)
            return
        }
        val transaction = dialogFragmentManager.beginTransaction()
        if (withStackAnimation) {
            transaction.setCustomAnimations(
                R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right
            )
        }
        transaction.replace(dialogsContainer, dialog, tag)
            .addToBackStack(tag)
            .commitAllowingStateLoss()
    }

    override fun showDialog(dialogId: Int, arguments: BaseArgs) {
        val dialog = screens.createDialog(dialogId, arguments)
        dialog.arguments = (dialog.arguments ?: Bundle()).apply {
            putSerializable(MainActivity.BUNDLE_ARGUMENTS, arguments)
        }
        showDialog(dialog, dialogId.toString())
    }

    override fun showBottomSheet(sheet: DialogFragment, tag: String?) {
        sheet.show(bottomSheetFragmentManager, tag)
    }

    override fun closeDialogStack() {
        dialogFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun closeDialogByTag(tag: String) {
        val window = bottomSheetFragmentManager.findFragmentByTag(tag)
        if (window is DialogFragment) {
            window.dismissAllowingStateLoss()
        } else {
            dialogFragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun backToDialog(tag: String) {
        dialogFragmentManager.popBackStack(tag, 0)
    }

    override fun popBackStack() {
        screenFragmentManager.popBackStack()
    }

    override fun popUntilTag(tag: String) {
        screenFragmentManager.popBackStack(tag, 0)
    }

    override fun popBackStackTo(screenId: Int) = popUntilTag(screenId.toString())

    override fun dismissScreen(screenId: Int) {
        screenFragmentManager.popBackStack(screenId.toString(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun popToRoot() {
        // The host's own first screens (minAllowedScreenBackStackSize) stay; every screen of the flow above them goes.
        if (screenFragmentManager.backStackEntryCount <= minAllowedScreenBackStackSize) return
        val first = screenFragmentManager.getBackStackEntryAt(minAllowedScreenBackStackSize)
        screenFragmentManager.popBackStack(first.id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun clearStack() {
        screenFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun resetNavigation() {
        closeDialogStack()
        popToRoot()
    }

    override fun finish() = activity.finish()

    override val topFragment: Fragment?
        get() = screenFragmentManager.findFragmentById(screensContainer)

    override fun hasScreenInStack(screenName: String): Boolean {
        // A screen shown just before is still a pending transaction: run it so that it counts.
        if (!screenFragmentManager.isStateSaved) screenFragmentManager.executePendingTransactions()
        return (0 until screenFragmentManager.backStackEntryCount).any { screenFragmentManager.getBackStackEntryAt(it).name == screenName }
    }
}
