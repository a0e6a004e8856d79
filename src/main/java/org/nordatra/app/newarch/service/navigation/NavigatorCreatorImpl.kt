/*
 * Builds the app's INavigator. It forwards the activity, a lazy root-view lookup, separate
 * fragment managers for screens, dialogs and bottom sheets, the two container ids and the minimum
 * screen back-stack size straight into a new Navigator.
 */
package org.nordatra.app.newarch.service.navigation

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import org.nordatra.base.navigation.INavigator
import org.nordatra.base.navigation.NavigatorCreator

class NavigatorCreatorImpl : NavigatorCreator {

    override fun create(
        activity: Activity,
        findRootViewGroup: () -> ViewGroup,
        screenFragmentManager: FragmentManager,
        dialogFragmentManager: FragmentManager,
        bottomSheetFragmentManager: FragmentManager,
        screensContainer: Int,
        dialogsContainer: Int,
        minAllowedScreenBackStackSize: Int
    ): INavigator {
        // Arguments go by position. Three are FragmentManagers and three are Ints, so any change
        // to Navigator's parameter order would swap them without a compile error.
        return Navigator(
            activity,
            findRootViewGroup,
            screenFragmentManager,
            dialogFragmentManager,
            bottomSheetFragmentManager,
            screensContainer,
            dialogsContainer,
            minAllowedScreenBackStackSize
        )
    }
}
