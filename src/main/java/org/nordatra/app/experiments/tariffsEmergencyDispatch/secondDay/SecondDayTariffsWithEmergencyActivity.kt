package org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay

import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.databinding.ActivitySecondDayPaywallWithInsuranceBinding
import org.nordatra.app.experiments.tariffsEmergencyDispatch.dispatchForm.EmergencyDispatchFormActivity
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.base.mvp.main_activity.OnActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails

/**
 * The second day's paywall with emergency dispatch (PaywallNavigator.navigateTariffsPaywallWithEmergencySecondDay,
 * its extras the paywall's params, "ar" the referrer): the tariff cards in a pager, the buy button and the secure
 * label the presenter sets, and the close button.
 */
class SecondDayTariffsWithEmergencyActivity : MasterActivity(),
    SecondDayTariffsWithEmergencyContract.View, ActivityResultCallback, TariffCardEvents {

    private val referer: String by lazy { intent.getStringExtra("ar").orEmpty() }
    private var binding: ActivitySecondDayPaywallWithInsuranceBinding? = null
    private var adapter: ViewPagerAdapterForSecondDay? = null
    private var activityResultCallback: OnActivityResultCallback? = null
    private var counter = 0
    private var typeDayNameType = ""

    // The presenter animates the pager itself, so it is given the binding.
    private val presenter: SecondDayTariffsWithEmergencyPresenter by viewModel { parametersOf(referer, binding!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySecondDayPaywallWithInsuranceBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        binding!!.closeButton.setOnClickListener { presenter.onBackButtonClicked() }
        binding!!.buttonBuy.setOnClickListener { onBtnClickBuy() }
        presenter.attach(this)
        presenter.onShowPaywall()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        activityResultCallback?.onActivityResult(requestCode, resultCode, data)
    }

    override fun setCallback(callback: OnActivityResultCallback) {
        activityResultCallback = callback
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onClosePaywall()
        presenter.detach()
    }

    override fun setTariffs(tariffs: List<Tariff>, typeDayNameType: String, pagerAdapterPosition: Int) {
        this.typeDayNameType = typeDayNameType
        val pager = binding?.viewPager ?: return
        adapter = ViewPagerAdapterForSecondDay(this, tariffs, counter, referer)
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                counter++
                adapter?.select(position)
                presenter.onSwipeCardTariff(position, counter, typeDayNameType, referer)
            }
        })
        // From the first card the pager slides in and back; a chosen card opens as it is.
        if (pagerAdapterPosition == 0) presenter.launchAnimation() else pager.setCurrentItem(pagerAdapterPosition, false)
    }

    override fun setAppSkuDetails(appSkuDetails: List<AppSkuDetails>) {
        adapter?.loadSkuDetails(appSkuDetails)
    }

    override fun getActivityResultCallback(): ActivityResultCallback = this

    override fun showErrorDialog(sku: String?) {
        if (isFinishing) return
        val params = mapOf("reason" to "fail", "source" to "subscription", "type" to "year", "ar" to referer, "product" to sku.orEmpty())
        SuccessPaymentManager.showPayOnSiteDialog(this, params, sku.orEmpty())
    }

    override fun closePaywall() = finish()

    override fun setVisibleLabel(visible: Boolean) {
        binding?.secureLabel?.isVisible = visible
    }

    override fun showSuccessScreen(typeDayNameType: String, oldSubscriptionType: String) {
        SuccessPaymentManager.showScreen(this, "subscription", referer, typeDayNameType, oldSubscriptionType)
    }

    override fun showSuccessScreenEmergency(typeDayNameType: String, oldSubscriptionType: String) {
        EmergencyDispatchFormActivity.show(this, referer, typeDayNameType, oldSubscriptionType)
    }

    override fun setSecureInfo(stringResId: Int) {
        binding?.secureText?.setText(stringResId)
    }

    override fun setButtonTitle(stringResId: Int) {
        binding?.buttonBuy?.setText(stringResId)
    }

    override fun showedInfoFunctionListener(isShowed: Boolean) = presenter.setInfoFunctionShowed(isShowed)

    override fun onSelectedPlan(isYear: Boolean, tariff: Tariff?) {
        presenter.onSelectedPlan(isYear, tariff ?: return)
    }

    override fun onBtnClickBuy() = presenter.onBuyButtonClicked(false, typeDayNameType, referer)

    override fun onBtnClickClose() = presenter.onBackButtonClicked()
}
