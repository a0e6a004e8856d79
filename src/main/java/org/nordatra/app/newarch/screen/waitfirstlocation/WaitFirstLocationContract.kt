/*
 * MVP contract for the wait-for-first-location screen, where the presenter only pushes a title
 * string to its view.
 */
package org.nordatra.app.newarch.screen.waitfirstlocation

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface WaitFirstLocationContract {
    interface View : MvpView {
        fun setPingoTitleState(title: String)
    }

    interface Presenter : MvpPresenter<WaitFirstLocationContract.View>
}
