package org.nordatra.base.navigation

import android.app.Activity
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager

/**
 * Builds the navigator of a screen host from its container fragments' managers.
 */
interface NavigatorCreator {
    fun create(
        context: Activity,
        rootViewProvider: () -> ViewGroup,
        screenManager: FragmentManager,
        dialogManager: FragmentManager,
        navHostFragmentManager: FragmentManager,
        containerLayoutId: Int,
        dialogsLayoutId: Int,
        minAllowedScreenBackStackSize: Int = 1
    ): INavigator
}
