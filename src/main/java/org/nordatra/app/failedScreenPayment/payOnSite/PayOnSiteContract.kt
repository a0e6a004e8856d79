package org.nordatra.app.failedScreenPayment.payOnSite

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The sheet that explains a payment failure reason and offers paying on the site.
 */
interface PayOnSiteContract {
    interface View : MvpView {
        fun showDescription(reason: PaymentFailReason)
        fun goPayOnSite(url: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onPayOnSiteClicked()
    }
}
