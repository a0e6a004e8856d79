/*
 * Contract for the call permission screen: the view requests permissions and returns a status per
 * permission, and the presenter then tells it to open an outgoing call or close.
 */
package org.nordatra.app.newarch.screen.watch.videocall.permissions

import org.nordatra.app.newarch.permissions.PermissionStatus
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface AskPermissionContract {
    interface View : MvpView {
        fun openOutgoingCall()
        fun close()
        fun requestPermissions(permissions: List<String>)
    }

    interface Presenter : MvpPresenter<View> {
        fun askPermissions()
        fun onPermissionResult(status: Map<String, PermissionStatus>)
    }
}
