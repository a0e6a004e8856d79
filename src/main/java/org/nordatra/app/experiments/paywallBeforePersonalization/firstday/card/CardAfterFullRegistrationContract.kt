/*
 * Declares the contract between this paywall's view and presenter: the presenter is told when the
 * paywall shows, when a month or year buy is tapped and when it closes, and answers through the
 * view with products, success, error or close.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

interface CardAfterFullRegistrationContract {

    interface View : MvpView {
        fun loadedSku(products: List<AppSkuDetails>)
        fun showSuccessScreen(type: String, product: String)
        fun showErrorDialog(skuString: String)
        fun closePaywall()
    }

    interface Presenter : MvpPresenter<View> {
        fun onShow(referrer: String)
        fun onBuyButtonClicked(isYear: Boolean, callback: ActivityResultCallback)
        fun onTrackClose()
        fun onClosePaywall()
    }
}
