package org.nordatra.base.navigation

import android.app.Activity

/**
 * Navigation of the screen host.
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
}
