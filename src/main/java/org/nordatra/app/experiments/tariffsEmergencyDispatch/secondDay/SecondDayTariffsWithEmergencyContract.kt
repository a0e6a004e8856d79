/*
 * Defines the two sides of a paywall screen: the view renders tariff cards, store SKU prices,
 * labels, button and security texts, and success or error outcomes, while the presenter receives
 * the user's actions, from plan selection and card swipes to buying, going back and the paywall
 * showing or closing.
 */
package org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay

import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

interface SecondDayTariffsWithEmergencyContract {

    interface View: MvpView {

        fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>)
        fun getActivityResultCallback(): ActivityResultCallback?
        fun showErrorDialog(sku: String?)
        /**
         * pagerAdapterPosition is the card to start on; the presenter passes 1 for the
         * emergency_dispatch referrer and 0 otherwise.
         */
        fun setTariffs(tariffs: List<Tariff>, typeDayNameType: String,pagerAdapterPosition: Int)
        fun closePaywall()
        fun setVisibleLabel(visible: Boolean)

        fun showSuccessScreen(typeDayNameType: String, oldSubscriptionType: String)
        fun showSuccessScreenEmergency(typeDayNameType: String, oldSubscriptionType: String)

        fun setSecureInfo(stringResId: Int)
        fun setButtonTitle(stringResId: Int)

    }

    interface Presenter : MvpPresenter<View> {
        fun launchAnimation()
        fun onBackButtonClicked()
        fun onSelectedPlan(isYear: Boolean, tariff: Tariff)
        fun setInfoFunctionShowed(isShowed: Boolean)
        fun onBuyButtonClicked(isFromPopupNotActivate: Boolean, typeDayNameType: String, referrer: String)
        fun onShowPaywall()
        fun onClosePaywall()
        fun onSwipeCardTariff(selectedItem: Int, counter: Int, typeDayNameType: String, referrer: String)
    }
}
