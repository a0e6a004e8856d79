/*
 * Declares the full-instructions screen: the view adapts its text to the child's platform and app
 * name, and the presenter handles help, scrolling and closing.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.details

import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBaseContract

interface WaitPermissionsDetailsContract {
    interface View : WaitPermissionsBaseContract.View {
        fun adaptToAndroid()
        fun adaptToIos()
        /**
         * Receives the screen name the presenter picks for the support flow.
         */
        fun openSupportScreen(screenName: String)
        fun setChildAppName(name: String)
    }

    interface Presenter : WaitPermissionsBaseContract.Presenter<View> {
        fun onHelpClicked()
        fun onScrolledToLastCard()

        /** The close button and back: the wait screen (68) again. */
        fun onCloseClicked()
    }
}
