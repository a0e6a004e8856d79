package org.nordatra.app.features.realtime.popups

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import unnamed.WidgetCloseListener

/**
 * The realtime sale popup: "buy" opens the plans and closes the popup with its back-stack entry,
 * "not now" only dismisses it.
 */
class SaleRealtimePresenter(
    dependency: BasePresenterDependency
) : BasePresenter<WidgetCloseListener>(dependency) {

    fun onBuyClicked() {
        view?.openPaywall()
        view?.close(isHardClose = true)
    }

    fun onNotNowClicked() {
        view?.close(isHardClose = false)
    }
}
