/*
 * Pairs a view that can only close with a presenter that reacts to the gift tap and the back
 * press.
 */
package org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

class MinutesGiftForRateContract {

    interface View : MvpView {
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onPickUpAGift()
        fun onBack()
    }

}
