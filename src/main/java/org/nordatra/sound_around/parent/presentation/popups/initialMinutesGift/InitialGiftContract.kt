package org.nordatra.sound_around.parent.presentation.popups.initialMinutesGift

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The popup that gives a new parent its first live minutes. */
interface InitialGiftContract {

    interface View : MvpView {
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onPickUpAGift()
    }
}
