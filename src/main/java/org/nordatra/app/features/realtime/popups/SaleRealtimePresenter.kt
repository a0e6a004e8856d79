package org.nordatra.app.features.realtime.popups

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import unnamed.WidgetCloseListener

class SaleRealtimePresenter(
    dependency: BasePresenterDependency
) : BasePresenter<WidgetCloseListener>(dependency) {

    // The popup's buy and "not now": the first commit's onResume and onPause, renamed, as under those
    // names the base presenter's lifecycle would call them and close the popup once shown.
    fun onBuyClicked() {
        // Dismissed first, then closed hard; "not now" only closes it.
        view?.dismiss()
        view?.close(isHardClose = true)
    }

    fun onNotNowClicked() {
        view?.close(isHardClose = false)
    }
}
