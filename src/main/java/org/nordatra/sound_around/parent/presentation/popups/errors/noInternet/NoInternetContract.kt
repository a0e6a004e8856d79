/*
 * Pairs the no-internet popup's view, which can only close, with a presenter that handles the
 * retry tap.
 */
package org.nordatra.sound_around.parent.presentation.popups.errors.noInternet

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

internal interface NoInternetContract {

    interface View : MvpView {

        fun close()
    }

    interface Presenter: MvpPresenter<View> {

        fun onTryAgainClicked()
    }
}
