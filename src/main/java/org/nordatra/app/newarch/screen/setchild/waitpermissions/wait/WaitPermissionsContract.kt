package org.nordatra.app.newarch.screen.setchild.waitpermissions.wait

import org.nordatra.app.newarch.screen.setchild.waitpermissions.base.WaitPermissionsBaseContract

/**
 * The wait for the child's permissions (screen 68): the help opens the full description (69), and
 * leaving goes to the children list or the parent screen.
 */
interface WaitPermissionsContract {
    interface View : WaitPermissionsBaseContract.View

    interface Presenter : WaitPermissionsBaseContract.Presenter<View> {
        fun onHelpClicked()

        fun openChildrenList()
    }
}
