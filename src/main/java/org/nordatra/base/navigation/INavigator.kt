package org.nordatra.base.navigation

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import unnamed.BaseArgs
import unnamed.ScreenAnimation

/**
 * Navigation of the screen host: screens go on the screens stack, dialogs on the dialogs stack
 * above them. A screen or dialog is given by instance or by its number (ScreenRegistry).
 */
interface INavigator {

    /**
     * Handles a back press; false when the host should handle it itself.
     */
    fun onHandleBack(): Boolean

    /** Leaves the current screen for the previous one. */
    fun goBack()

    /** Runs an action on the host activity. */
    fun navigate(action: (Activity) -> Unit)

    /** Opens a screen on top of the stack; its back-stack entry is named by the tag. */
    fun showScreen(
        screen: Fragment,
        arguments: BaseArgs = BaseArgs(),
        animation: ScreenAnimation = AnimationBuilder.Builder().build(),
        tag: String? = null
    )

    /** Opens the screen of this number; its back-stack entry is named by the number. */
    fun showScreen(
        screenId: Int,
        arguments: BaseArgs = Arguments(),
        animation: ScreenAnimation = AnimationBuilder.Builder().build()
    )

    /**
     * Shows a dialog over the screens: a DialogFragment as a window, any other fragment in the
     * dialogs container. withStackAnimation slides it in over the dialog below.
     */
    fun showDialog(dialog: Fragment, tag: String? = null, withStackAnimation: Boolean = false)

    /** Shows the dialog of this number; its tag is the number. */
    fun showDialog(dialogId: Int, arguments: BaseArgs = Arguments())

    /** Shows a bottom sheet (or any dialog fragment) as a window under the tag. */
    fun showBottomSheet(sheet: DialogFragment, tag: String? = null)

    /** Closes every dialog. */
    fun closeDialogStack()

    /** Closes the dialog with this tag and those above it. */
    fun closeDialogByTag(tag: String)

    /** Closes the dialogs above the one with this tag. */
    fun backToDialog(tag: String)

    /** Leaves the top screen. */
    fun popBackStack()

    /** Leaves the screens above the one with this tag. */
    fun popUntilTag(tag: String)

    /** Leaves the screens above the one of this number. */
    fun popBackStackTo(screenId: Int)

    /** Leaves the screen of this number and those above it. */
    fun dismissScreen(screenId: Int)

    /** Leaves every screen above those the host keeps (none, or its first). */
    fun popToRoot()

    /** Leaves every screen. */
    fun clearStack()

    /** Closes every dialog and leaves every screen above those the host keeps (popToRoot). */
    fun resetNavigation()

    /** Closes the host. */
    fun finish()

    /** The screen on top of the screens stack, or null. */
    val topFragment: Fragment?

    /** Whether a back-stack entry of the screens stack is named so (its tag). */
    fun hasScreenInStack(screenName: String): Boolean
}
