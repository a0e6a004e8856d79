/*
 * Logs analytics when a view attaches. On the gift tap it closes the popup, routes to the
 * rate-for-minutes screen and logs the choice, while back only closes without tracking.
 */
package org.nordatra.sound_around.parent.presentation.popups.minutesGiftForRate

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.presentation.navigation.LiveRouter

class MinutesGiftForRatePresenter(
        dependency: BasePresenterDependency,
        private val liveRouter: LiveRouter,
        private val liveAnalytics: LiveAnalytics
) : BasePresenter<MinutesGiftForRateContract.View>(dependency),
        MinutesGiftForRateContract.Presenter {

    override fun attach(view: MinutesGiftForRateContract.View) {
        super.attach(view)
        liveAnalytics.trackGiftForRateShown()
    }

    override fun onPickUpAGift() {
        // If no view is attached, close is skipped but routing and tracking still run.
        view?.close()
        liveRouter.showRateForMinutes()
        liveAnalytics.trackGetGiftForRate()
    }

    override fun onBack() {
        view?.close()
    }
}
