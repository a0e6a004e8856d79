/*
 * Declares the second error screen's MVP pair. The presenter fills in the icon, title and
 * description from the arguments, and on a repeat click it asks the view to set its result.
 */
package org.nordatra.app.newarch.screen.errorScreen2

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface ErrorScreen2Contract {

    interface View : MvpView {
        fun setIcon(resourceId: Int)
        fun setTitle(text: String)
        fun setDescription(text: String)
        fun setResult()
    }

    interface Presenter : MvpPresenter<View> {
        fun onViewCreated(args: ErrorScreen2Args)
        fun onRepeatClick()
    }
}
