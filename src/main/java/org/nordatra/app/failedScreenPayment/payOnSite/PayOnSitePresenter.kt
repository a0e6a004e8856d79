package org.nordatra.app.failedScreenPayment.payOnSite

import org.nordatra.app.failedScreenPayment.AnalyticsFailedScreenFacade
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

/**
 * Shows the explanation of [reason] and, on the button, opens the site payment after the sheet closes.
 */
class PayOnSitePresenter(
    dependency: BasePresenterDependency,
    private val sitePaymentUrl: String,
    private val analyticsParams: Map<String, String>,
    private val reason: PaymentFailReason,
    private val analyticsFailedScreenFacade: AnalyticsFailedScreenFacade
) : BasePresenter<PayOnSiteContract.View>(dependency), PayOnSiteContract.Presenter {

    override fun attach(view: PayOnSiteContract.View) {
        super.attach(view)
        analyticsFailedScreenFacade.trackFailReasonExplanationShown(analyticsParams, reason)
        view.showDescription(reason)
    }

    override fun onPayOnSiteClicked() {
        analyticsFailedScreenFacade.trackPayOnSiteClicked(analyticsParams, reason)
        view?.goPayOnSite(sitePaymentUrl)
        view?.close()
    }
}
