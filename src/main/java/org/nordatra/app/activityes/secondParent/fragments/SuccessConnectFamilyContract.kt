/*
 * Defines the family-connection success screen contract: a bare view and a presenter reacting to
 * screen opening and button press.
 */
package org.nordatra.app.activityes.secondParent.fragments

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface SuccessConnectFamilyContract {

    interface View : MvpView

    interface Presenter : MvpPresenter<View> {

        fun onOpenScreen()

        fun onBtnClick()
    }

}
