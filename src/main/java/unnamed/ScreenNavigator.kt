package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.s
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.io.Serializable

/**
 * Extends Serializable, so implementations can be written with Java serialization.
 */
interface ScreenNavigator : Serializable {
    /**
     * Registered through addBackHandler and kept until removeBackHandler is called with the same
     * handler.
     */
    interface BackHandler {
        fun onBackPressed(): Boolean
    }

    /**
     * Performs the given navigation action.
     *
     * @param navigation The navigation action to be performed.
     */
    fun navigate(navigation: (FragmentActivity) -> Unit)

    /**
     * Gets the currently displayed fragment.
     *
     * @return The currently displayed fragment, or null if none is currently displayed.
     */
    fun getCurrentFragment(): Fragment?

    /**
     * Gets the previous fragment in the back stack.
     *
     * @return The previous fragment in the back stack, or null if there is no previous fragment.
     */
    fun getPreviousFragment(): Fragment?

    /**
     * Opens a screen with the specified screen ID.
     *
     * @param screenId The ID of the screen to be opened.
     */
    fun openScreen(screenId: Int)

    /**
     * Opens a screen with the specified screen ID and arguments.
     *
     * @param screenId The ID of the screen to be opened.
     * @param arguments The arguments to be passed to the screen.
     */
    fun openScreenWithArguments(
        screenId: Int,
        arguments: BaseArgs
    )

    /**
     * Opens a screen with the specified screen ID, arguments, and animation.
     *
     * @param screenId The ID of the screen to be opened.
     * @param arguments The arguments to be passed to the screen.
     * @param animation The animation to be used for the screen transition.
     */
    fun openScreenWithAnimation(
        screenId: Int,
        arguments: BaseArgs,
        animation: ScreenAnimation
    )

    /**
     * Opens the given URL.
     *
     * @param url The URL to be opened.
     */
    fun openUrl(url: String)

    /**
     * Sets a listener for fragment results with the given keys.
     *
     * @param keys An array of keys used to identify the result.
     * @param fragmentType The type of fragment associated with the result.
     * @param onFragmentResult A lambda function to handle the result callback.
     */
    fun setFragmentResultListener(
        keys: Array<String>,
        fragmentType: DialogStyle,
        onFragmentResult: (String, Bundle) -> Unit
    )

    /**
     * Clears the fragment result listener for the specified keys and fragment type.
     *
     * @param keys An array of keys used to identify the result.
     * @param fragmentType The type of fragment associated with the result.
     */
    fun clearFragmentResultListener(
        keys: Array<String>,
        fragmentType: DialogStyle
    )

    /**
     * Adds a back handler to the navigator.
     *
     * @param handler The back handler to be added.
     */
    fun addBackHandler(handler: BackHandler)

    /**
     * Removes a previously added back handler from the navigator.
     *
     * @param handler The back handler to be removed.
     */
    fun removeBackHandler(handler: BackHandler)

    /**
     * Dialogs here are identified by integer ID, while showDialog takes a Fragment instance.
     */
    fun dismissDialog(dialogId: Int)

    fun showDialogById(dialogId: Int, arguments: BaseArgs)

    /**
     * With no tag and no stack animation unless callers pass them.
     */
    fun showDialog(
        dialog: Fragment,
        tag: String? = null,
        withStackAnimation: Boolean = false
    )

    /**
     * Default values are evaluated on each call, so every call without arguments gets a fresh
     * BaseArgs and an animation built by a default ScreenAnimationBuilder.
     */
    fun showScreen(
        screen: Fragment,
        arguments: BaseArgs = BaseArgs(),
        animation: ScreenAnimation = ScreenAnimation.ScreenAnimationBuilder().build(),
        tag: String? = null
    ): s

    /**
     * May be null when no fragment is shown.
     */
    fun getTopFragment(): Fragment?

    fun popBackStack2()

    /**
     * Takes a tag, while popBackStackTo takes a screen ID.
     */
    fun popUntilTag(tag: String)

    /**
     * Pops the screen stack to the specified screen ID.
     *
     * @param screenId The ID of the screen to which the stack should be popped.
     */
    fun popBackStackTo(screenId: Int)

    /**
     * Clears the entire screen stack, removing all screens.
     */
    fun clearStack()

    /**
     * Resets the navigation state to its initial configuration.
     */
    fun resetNavigation()

    /**
     * Not the same call as clearStack or popAll.
     */
    fun finish()

    /**
     * Pops all screens from the screen stack.
     */
    fun popAll()

    /**
     * Matches by tag rather than by screen ID or name.
     */
    fun popScreenByTag(tag: String)

    /**
     * Pops the screen stack to the root screen.
     */
    fun popToRoot()

    /**
     * Checks if the navigator can go back to a previous screen.
     *
     * @return True if the navigator can go back, or false otherwise.
     */
    fun canGoBack(): Boolean

    /**
     * Check if a screen with the given name exists in the screen stack.
     *
     * @param screenName The name of the screen to check for.
     * @return `true` if a screen with the given name exists in the screen stack, `false` otherwise.
     *
     */
    fun hasScreen(screenName: String): Boolean

    /**
     * Check if the screen stack has a screen with the specified ID.
     *
     * @param screenId The ID of the screen to check for.
     * @return `true` if a screen with the given ID exists in the screen stack, `false` otherwise.
     */
    fun hasScreenId(screenId: Int): Boolean

    /**
     * Handle navigation intents based on the provided intent.
     *
     * @param intent The intent containing navigation information.
     */
    fun handleIntent(intent: Intent)

    /**
     * Takes a screen name, as hasScreen does.
     */
    fun hasScreenInStack(screenName: String): Boolean

    /**
     * The tag is required, so a sheet shown here can later be closed with dismissSheetByTag.
     */
    fun showBottomSheet2(fragment: BottomSheetDialogFragment, tag: String)

    /**
     * Expects the same tag that was passed to showBottomSheet2.
     */
    fun dismissSheetByTag(tag: String)
}
