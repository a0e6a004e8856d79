/*
 * Presenter for the record-disabled popup. On attach it reads a bonus minute count from
 * UsageChecker and has the view show it when positive or hide it otherwise. It then records that
 * the popup was shown. Continue closes the view if one is attached.
 */
package org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRecordDisabling

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.presentation.navigation.UsageChecker

class RecordDisabledPresenter(
    dependency: BasePresenterDependency,
    private val usageChecker: UsageChecker
) : BasePresenter<RecordDisabledContract.View>(dependency), RecordDisabledContract.Presenter {
    override fun attach(view: RecordDisabledContract.View) {
        super.attach(view)

        val minutesBonus = usageChecker.getRecordDisabledMinutesBonus()
        // Null and non-positive counts both hide the block. For example, 0 hides it and 15 shows
        // it.
        if (minutesBonus != null && minutesBonus.toInt() > 0) {
            view.showMinutesBonus(minutesBonus)
        } else {
            view.hideMinutesBonus()
        }
        // This runs on every attach, whichever branch was taken above.
        usageChecker.setRecordDisabledPopupShown()
    }

    override fun onContinueClicked() {
        view?.close()
    }
}
