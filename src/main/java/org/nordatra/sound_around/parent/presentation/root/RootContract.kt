/*
 * Declares the root screen contract: the presenter handles agreement clicks and back navigation,
 * and the view switches between active and inactive looks.
 */
package org.nordatra.sound_around.parent.presentation.root

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class RootContract {
    interface Presenter : MvpPresenter<View> {
        fun onClickAgreement()
        fun onBack()
    }

    interface View : MvpView {
        fun showActive()
        fun showInactive()
    }
}
