/*
 * Defines the promo sheet's view and presenter pair. The presenter pushes billing data, the banner
 * list and purchase outcomes to the view. The view supplies the activity result callback that a
 * store purchase needs.
 */
package org.nordatra.app.newarch.screen.backToSchoolPromo.bottomSheet

import org.nordatra.app.newarch.screen.landingFunctionApp.adapter.data.LandingFunctionItem
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback

internal interface BTSContract {

    interface View : MvpView {

        /**
         * May be null; the banner click then does nothing.
         */
        val activityCallback: ActivityResultCallback?

        fun close()

        fun showPaymentSuccess(sku: String)

        fun showPaymentFailed(sku: String)

        fun setBillingData(btsBillingData: BTSBillingData)

        fun showFunctionsAndBanners(items: List<LandingFunctionItem>)
    }

    interface Presenter : MvpPresenter<View> {

        /**
         * The callback is passed through to the store purchase, and a null one makes the call
         * return without buying.
         */
        fun onClickBuy(btsBillingData: BTSBillingData, activityResultCallback: ActivityResultCallback?)
    }
}
