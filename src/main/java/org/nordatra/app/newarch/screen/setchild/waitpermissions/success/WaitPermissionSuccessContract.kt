/*
 * Pairs a view and a presenter type that add no members of their own to the base MVP interfaces.
 */
package org.nordatra.app.newarch.screen.setchild.waitpermissions.success

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface WaitPermissionSuccessContract {

    interface View : MvpView

    interface Presenter : MvpPresenter<View>

}
