/*
 * Contract between the setup instructions screen and its presenter. The presenter picks the
 * platform layout, supplies the child app name, opens support or closes the view.
 */
package org.nordatra.warnings.parent.ui.instructions

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

internal interface SetupChildInstructionsContract {
    interface View : MvpView {
        fun adaptToAndroid()
        fun adaptToIos()
        fun setChildAppName(name: String)
        fun openSupport(childId: String, screenName: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onGetHelp()
    }
}
