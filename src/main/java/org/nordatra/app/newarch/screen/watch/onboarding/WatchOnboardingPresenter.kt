/*
 * Presenter for the watch registration intro. It tracks the screen-shown event once on
 * construction, and Next tracks its click before opening the IMEI entry dialog under the
 * watch_imei tag, which NotSupportedPresenter goes back to.
 */
package org.nordatra.app.newarch.screen.watch.onboarding

import org.nordatra.app.activityes.secondParent.AnalyticsFamilyFacade
import org.nordatra.app.newarch.screen.watch.imei.WatchIMEIFragment
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class WatchOnboardingPresenter(
    dependency: BasePresenterDependency,
    private val analyticsFamilyFacade: AnalyticsFamilyFacade
) : BasePresenter<WatchOnboardingContract.View>(dependency),
    WatchOnboardingContract.Presenter {
    init {
        analyticsFamilyFacade.trackShowScreenRegisterWatch()
    }

    override fun onClickNext() {
        analyticsFamilyFacade.trackBtnNextRegisterWatchClicked()
        navigator?.showDialog(WatchIMEIFragment.newInstance(), "watch_imei", true)
    }

}
