package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.R
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.databinding.ActivitySecondDayPaywallWithoutInsuranceBinding
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card.CardFragmentSecondDayDefaultMonetization
import org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card.CardSecondDayFragmentContext
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreCard
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreContext
import org.nordatra.app.experiments.learnMoreSwitcher.LearnMoreSwitcherFragment
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

/**
 * The default monetization's second-day paywall (PaywallNavigator's navigateRedesignV1PaywallSecondDayPaywall, its
 * extras the paywall's params, "ar" the referrer): one tariff card (CardFragmentSecondDayDefaultMonetization) with
 * its month and year purchase, the secure label the presenter sets, the close button and the learn-more pager.
 */
class SecondDayTariffsActivityDefaultMonetization : MasterActivity(),
    SecondDayTariffsDefaultMonetizationContract.View, ActivityResultCallback, TariffCardEvents {

    private var binding: ActivitySecondDayPaywallWithoutInsuranceBinding? = null
    private var onActivityResultCallback: OnActivityResultCallback? = null
    private var type = ""

    /** A missing "ar" extra gives an empty referer. */
    private val referer: String by lazy { intent.getStringExtra("ar").orEmpty() }

    private val presenter: SecondDayPresenterDefaultMonetization by viewModel { parametersOf(referer) }

    override val activityResultCallback: ActivityResultCallback get() = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecondDayPaywallWithoutInsuranceBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.closeButton.setOnClickListener { presenter.onBackButtonClicked() }
        presenter.attach(this)
        presenter.onShowPaywall()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        onActivityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        onActivityResultCallback = callback
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onClosePaywall()
        presenter.detach()
    }

    override fun setTariffs(tariffs: List<Tariff>, type: String, selectedPlanId: String?, switcherInTariff: Boolean) {
        this.type = type
        // A restored card stays; a second one is not added. The card opens on the first tariff, the presenter's
        // preselected one.
        if (supportFragmentManager.findFragmentByTag(CardFragmentSecondDayDefaultMonetization.TAG) != null) return
        val card = CardFragmentSecondDayDefaultMonetization.newInstance(CardSecondDayFragmentContext(tariffs, switcherInTariff))
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, card, CardFragmentSecondDayDefaultMonetization.TAG)
            .commit()
    }

    override fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>) {
        // Prices that arrive before the card's view exists are dropped.
        val card = supportFragmentManager.findFragmentByTag(CardFragmentSecondDayDefaultMonetization.TAG)
            as? CardFragmentSecondDayDefaultMonetization
        if (card?.view == null) return
        card.loadedSku(appSkuDetails)
    }

    override fun showLearnMoreAboutBenefits(cards: List<LearnMoreCard>, referer: String, type: String, plan: String) {
        // Over the card, closed by back.
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, LearnMoreSwitcherFragment.newInstance(LearnMoreContext(cards, referer, type, plan)), LearnMoreSwitcherFragment.TAG)
            .addToBackStack(LearnMoreSwitcherFragment.TAG)
            .commit()
    }

    override fun showSuccessScreen(type: String, product: String) {
        SuccessPaymentManager.showScreen(this, "subscription", referer, type, product)
    }

    override fun showErrorDialog(sku: String) {
        if (isFinishing) return
        val params = hashMapOf("reason" to "fail", "source" to "subscription", "type" to "year", "ar" to referer, "product" to sku)
        SuccessPaymentManager.showPayOnSiteDialog(this, params, sku)
    }

    override fun closePaywall() = finish()

    override fun setVisibleLabel(visible: Boolean) {
        binding?.secureLabel?.isVisible = visible
    }

    override fun setSecureInfo(stringResId: Int) {
        binding?.secureText?.setText(stringResId)
    }

    override fun onBtnClickClose() = presenter.onBackButtonClicked()

    override fun onBtnClickBuy() = presenter.onBuyButtonClicked(type, referer)

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff?) {
        tariff?.let { presenter.onSelectedPlan(isYear, it) }
    }

    override fun onLearnMoreAboutBenefitsClicked() = presenter.onLearnMoreAboutBenefitsClicked()
}
