/*
 * Contract for the screen that sends the user to the app's system settings page and then closes.
 */
package org.nordatra.app.newarch.screen.watch.videocall.permissions.settings

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface SettingsPermissionContract {
    interface View : MvpView {
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun openSettings()
    }
}
