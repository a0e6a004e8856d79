package org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import org.nordatra.app.R
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.databinding.ActivityRedesignOpenFirstPaywallBinding
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCard
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreContext
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreSwitcherFragment
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card.MonthInFirstDayContext
import org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card.MonthInFirstDayFragment
import org.nordatra.app.tariffsData.TariffCardEventsNew
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * The first-day paywall of the month-in-first-day experiment (PaywallNavigator's
 * navigateMonthInFirstDayPaywall): one tariff card (MonthInFirstDayFragment) with its month and
 * year purchase, and the learn-more pager of the premium benefits over it.
 */
class MonthInFirstDayActivity : MasterActivity(), MonthInFirstDayContact.View, ActivityResultCallback,
    TariffCardEventsNew {

    private var binding: ActivityRedesignOpenFirstPaywallBinding? = null
    private var activityResultCallback: OnActivityResultCallback? = null

    /** A missing "ar" extra gives an empty referer. */
    private val referer: String by lazy { intent.getStringExtra("ar").orEmpty() }

    private val presenter: MonthInFirstDayPresenter by viewModel { parametersOf(referer) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The paywall fills the whole window, set before the content view as the other first-day
        // paywalls do.
        window.attributes = window.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.FILL
        }
        super.onCreate(savedInstanceState)
        binding = ActivityRedesignOpenFirstPaywallBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        presenter.attach(this)
        presenter.onShowPaywall()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        this.activityResultCallback = callback
    }

    override fun onDestroy() {
        super.onDestroy()
        // Every way out of the paywall (close, back, purchase) reports the close once.
        presenter.onClosePaywall()
        presenter.detach()
    }

    override fun setTariffs(tariffs: List<Tariff>, type: String, isSwitcherInTariffExperimentActive: Boolean) {
        // A restored card stays; a second one is not added.
        if (supportFragmentManager.findFragmentByTag(MonthInFirstDayFragment.TAG) != null) return
        val card = MonthInFirstDayFragment.newInstance(MonthInFirstDayContext(tariffs, isSwitcherInTariffExperimentActive))
        supportFragmentManager.beginTransaction().add(R.id.root, card, MonthInFirstDayFragment.TAG).commit()
    }

    override fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>) {
        // Prices that arrive before the card's view exists are dropped.
        val card = supportFragmentManager.findFragmentByTag(MonthInFirstDayFragment.TAG) as? MonthInFirstDayFragment
        if (card?.view == null) return
        card.loadedSku(appSkuDetails)
    }

    override fun getActivityResultCallback(): ActivityResultCallback = this

    override fun showSuccessScreen(type: String, product: String) {
        SuccessPaymentManager.showScreen(this, "subscription", referer, type, product)
    }

    override fun showErrorDialog(skuString: String) {
        if (isFinishing) return
        val params = hashMapOf(
            "reason" to "fail",
            "source" to "subscription",
            "type" to "year",
            "ar" to referer,
            "product" to skuString,
        )
        SuccessPaymentManager.showPayOnSiteDialog(this, params, skuString)
    }

    override fun showLearnMoreAboutBenefits(cards: List<LearnMoreCard>, referer: String, typeDay: String, tariffId: String) {
        // Over the card, closed by back.
        supportFragmentManager.beginTransaction()
            .add(R.id.root, LearnMoreSwitcherFragment.newInstance(LearnMoreContext(cards, referer, typeDay, tariffId)), LearnMoreSwitcherFragment.TAG)
            .addToBackStack(LearnMoreSwitcherFragment.TAG)
            .commit()
    }

    override fun closePaywall() = finish()

    override fun onBtnClickClose() {
        presenter.onBackButtonClicked()
    }

    override fun onBtnClickBuy() {
    }

    override fun onBtnClickBuy(isYear: Boolean) {
        presenter.onBuyButtonClicked(isYear, referer)
    }

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff?) {
        tariff?.let { presenter.onSelectedPlan(isYear, it) }
    }

    override fun onLearnMoreAboutBenefitsClicked() {
        presenter.onLearnMoreAboutBenefitsClicked()
    }
}
