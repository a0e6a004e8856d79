package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay

import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCard
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

/**
 * The default monetization's second-day paywall: SecondDayTariffsActivityDefaultMonetization implements View,
 * SecondDayPresenterDefaultMonetization drives it.
 */
interface SecondDayTariffsDefaultMonetizationContract {

    interface View : MvpView {
        val activityResultCallback: ActivityResultCallback
        fun setVisibleLabel(visible: Boolean)
        fun setSecureInfo(stringResId: Int)
        /** The tariff cards, the day type sent with every event, the preselected plan and whether the plan switcher shows. */
        fun setTariffs(tariffs: List<Tariff>, type: String, selectedPlanId: String?, switcherInTariff: Boolean)
        fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>)
        fun showLearnMoreAboutBenefits(cards: List<LearnMoreCard>, referer: String, type: String, plan: String)
        fun showSuccessScreen(type: String, product: String)
        fun showErrorDialog(sku: String)
        fun closePaywall()
    }

    interface Presenter : MvpPresenter<View> {
        fun onShowPaywall()
        fun onClosePaywall()
        fun onBackButtonClicked()
        fun onSelectedPlan(isYear: Boolean, tariff: Tariff)
        fun onBuyButtonClicked(nameType: String, referrer: String)
        fun onLearnMoreAboutBenefitsClicked()
    }
}
