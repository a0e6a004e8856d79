package unnamed

import androidx.fragment.app.FragmentActivity

/**
 * Opens web pages in the app's web page screen: over the current screens, or as a bottom sheet over
 * [activity].
 */
interface NavigationRouter {
    fun openFullScreen(arguments: BottomSheetArguments)

    fun openBottomSheet(activity: FragmentActivity, arguments: BottomSheetArguments)
}
