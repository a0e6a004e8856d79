/*
 * Declares the yellow warning screen's contract, in which the view gets separate texts and
 * affected features or a whole single- or multiple-warning state, and the presenter gets done,
 * don't-show-again, user close and dismissal events.
 */
package org.nordatra.warnings.parent.ui.simpleYellow

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.warnings.parent.api.model.AffectedFeature

interface SimpleYellowWarningContract {
    interface View : MvpView {
        fun displayTitle(text: String)
        fun displaySubtitle(text: String)
        fun displayAdditionalText(text: String)
        fun displayAffectedFunctions(features: List<AffectedFeature>)
        /**
         * These two calls take a complete state object, as an alternative to the separate display
         * calls above.
         */
        fun displaySingleWarning(state: SingleWarningScreenState)
        fun displayMultipleWarning(state: MultipleWarningScreenState)
        fun close()

        fun showLoading()
        fun hideLoading()
    }

    interface Presenter : MvpPresenter<View> {
        fun onCompleteClicked()
        fun onDontShowAgainClicked()
        fun onClosedByUser()
        fun onDismissed()
    }
}
