package org.nordatra.app.failedScreenPayment

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/**
 * The failed-payment sheet: it offers paying on the site instead, or closing.
 */
interface FailedPurchaseContract {
    interface View : MvpView {
        fun sendBackToActivity()
        fun goPayOnSite(url: String)
        fun close()
    }

    interface Presenter : MvpPresenter<View> {
        fun onPayOnSiteClicked()
        fun onBackPressed()
        fun onDismissed()
    }
}
