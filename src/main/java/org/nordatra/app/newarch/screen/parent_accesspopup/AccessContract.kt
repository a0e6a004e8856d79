package org.nordatra.app.newarch.screen.parent_accesspopup

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The denied-access popup: the presenter shows the access and whether a talk-with-child link exists.
 */
interface AccessContract {

    interface View : MvpView {
        fun setup(item: Access)
        fun setTalkWithChildOnClick()
        fun hideCloseButton()
    }

    interface Presenter : MvpPresenter<View> {
        fun talkWithChild()
    }
}
