package org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay

import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCard
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

/**
 * The first-day month paywall: the activity implements View, MonthInFirstDayPresenter drives it.
 */
interface MonthInFirstDayContact {

    interface View : MvpView {
        /** The tariff cards, the day type sent with every event, and whether the plan switcher shows. */
        fun setTariffs(tariffs: List<Tariff>, type: String, isSwitcherInTariffExperimentActive: Boolean)
        fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>)
        fun getActivityResultCallback(): ActivityResultCallback
        fun showSuccessScreen(type: String, product: String)
        fun showErrorDialog(skuString: String)
        fun showLearnMoreAboutBenefits(cards: List<LearnMoreCard>, referer: String, typeDay: String, tariffId: String)
        fun closePaywall()
    }

    interface Presenter : MvpPresenter<View> {
        fun onShowPaywall()
        fun onClosePaywall()
        fun onBackButtonClicked()
        fun onSelectedPlan(isYear: Boolean, tariff: Tariff)
        fun onBuyButtonClicked(isYear: Boolean, referrer: String)
        fun onLearnMoreAboutBenefitsClicked()
    }
}
