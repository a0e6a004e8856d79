/*
 * Pairs a view whose only call is relaunch with a presenter that has three click handlers.
 * FailFirstLocationPresenter below binds them to support chat, going back and removing the
 * selected child.
 */
package org.nordatra.app.newarch.screen.failfirstlocation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface FailFirstLocationContract {

    interface View: MvpView {
        fun relaunch()
    }

    interface Presenter: MvpPresenter<View> {
        fun onShowIntercome()
        fun onSearchClick()
        fun onTrashClick()
    }
}
