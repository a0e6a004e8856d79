/*
 * MVP contract for a success popup: the presenter handles the OK click and tells the view to
 * close.
 */
package org.nordatra.app.newarch.screen.voicehelper.presentation.popup

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface VoiceSuccessContract {

    interface View : MvpView {

        fun close()
    }

    interface Presenter : MvpPresenter<View> {

        fun onClickOkButton()
    }
}
