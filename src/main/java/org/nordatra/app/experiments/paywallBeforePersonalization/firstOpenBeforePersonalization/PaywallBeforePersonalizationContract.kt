/*
 * Defines the MVP contract for the paywall shown before personalization. The presenter pushes
 * tariffs, billing details, error or success screens and close requests to the View. The View
 * reports display, plan choice, back, close and buy events to the Presenter.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization

import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

interface PaywallBeforePersonalizationContract {
    
    interface View : MvpView {
        fun setTariffs(tariffs: MutableList<Tariff>, nameType: String)
        fun closePaywall()
        fun showErrorDialog(skuString: String)
        fun showSuccessScreen(type: String, product: String)
        fun setAppSkuDetails(appSkuDetails: MutableList<out AppSkuDetails>)
        /**
         * The activity returns itself, and its setCallback stores the callback that
         * onActivityResult forwards to.
         */
        fun getActivityResultCallback(): ActivityResultCallback
    }
    
    interface Presenter : MvpPresenter<View> {
        fun onShowPaywall()
        fun onClosePaywall()
        fun onSelectedPlan(isYear: Boolean, tariff: Tariff)
        fun onBackButtonClicked()
        fun onBuyButtonClicked(isYear: Boolean, referrer: String)
    }
    
}
