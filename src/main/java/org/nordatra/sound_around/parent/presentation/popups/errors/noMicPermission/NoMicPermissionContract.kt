/*
 * Contract for the no-mic-permission popup: the presenter supplies the child app name and turns
 * the help tap into an FAQ request.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.noMicPermission

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.support.api.SupportScreenName

internal interface NoMicPermissionContract {

    interface View : MvpView {

        fun setChildAppName(name: String)
        fun openFaq(childId: String?, screenName: SupportScreenName)
    }

    interface Presenter : MvpPresenter<View> {

        fun onGetHelpClicked()
    }
}
