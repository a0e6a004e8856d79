/*
 * Drives the failed-purchase screen. Choosing to pay on site logs an analytics event, passes the
 * URL to the view and then closes it. Back only closes, and dismissal logs the close event with
 * the same analytics map.
 */
package org.nordatra.app.failedScreenPayment

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class FailedPurchasePresenter(
    dependency: BasePresenterDependency,
    private val sitePaymentUrl: String,
    private val analyticsParams: Map<String, String>,
    private val analyticsFailedScreenFacade: AnalyticsFailedScreenFacade
) : BasePresenter<FailedPurchaseContract.View>(dependency), FailedPurchaseContract.Presenter {
    override fun onPayOnSiteClicked() {
        analyticsFailedScreenFacade.trackPayOnSiteOnFailed(analyticsParams)
        // The view is nullable, so both calls do nothing while no view is attached.
        view?.goPayOnSite(sitePaymentUrl)
        view?.close()
    }

    override fun onBackPressed() {
        view?.close()
    }

    override fun onDismissed() {
        analyticsFailedScreenFacade.trackPayOnSiteClosed(analyticsParams)
    }
}
