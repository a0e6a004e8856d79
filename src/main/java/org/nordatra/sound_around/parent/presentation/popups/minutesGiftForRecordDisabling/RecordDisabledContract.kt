/*
 * Declares the popup's contract: the presenter handles the continue action, and the view closes
 * itself or shows or hides a minutes bonus.
 */
package org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

interface RecordDisabledContract {
    interface Presenter : MvpPresenter<View> {
        fun onContinueClicked()
    }
    interface View : MvpView {
        fun close()
        fun showMinutesBonus(minutesCount: Int)
        fun hideMinutesBonus()
    }
}
