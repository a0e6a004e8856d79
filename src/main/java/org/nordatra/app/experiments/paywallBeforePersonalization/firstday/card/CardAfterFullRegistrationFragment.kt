/*
 * Shows a half bottom sheet paywall offering a month and a year subscription, with a countdown to
 * the end of the first-day offer. The fragment reads the referrer from its arguments, passes it to
 * the presenter through onShow, and sends buy, close and dismiss events to the presenter. The
 * presenter answers through the View methods with loaded products, a success screen, an error
 * dialog or a close. Each price is shown as soon as its product arrives, but the discount subtitle
 * waits for both products.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization.firstday.card

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.HashMap
import org.nordatra.app.R
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.controllers.FirstDaySubscriptionManager
import org.nordatra.app.databinding.FragmentPaywallAfterFullregBinding
import org.nordatra.app.features.realtime.SaleRealtimeSettings
import org.nordatra.app.inappbilling.isDefaultMonth
import org.nordatra.app.utils.Utils
import org.nordatra.app.views.countdown.TimerListener
import org.nordatra.base.mvp.BaseMvpHalfBottomSheetFragment
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.setThrottleOnClickListener

class CardAfterFullRegistrationFragment : BaseMvpHalfBottomSheetFragment<CardAfterFullRegistrationContract.View, CardAfterFullRegistrationContract.Presenter>(),
    CardAfterFullRegistrationContract.View {

    private val saleRealtimeSettings: SaleRealtimeSettings by inject()
    override val presenter: CardAfterFullRegistrationPresenter by viewModel()
    override fun getLayoutId(): Int = R.layout.fragment_paywall_after_fullreg
    private var binding: FragmentPaywallAfterFullregBinding? = null
    private var callback: ActivityResultCallback? = null
    /**
     * Empty until changeMap finds an "ar" string. After a purchase it is compared with
     * "parent_activity" and "history".
     */
    private var referrer = ""
    private var monthSkuDetails: AppSkuDetails? = null
    private var yearSkuDetails: AppSkuDetails? = null
    private var offerTimeLeft: Long = 0

    companion object {
        private const val tariffKey = "paywallAfterFullReg"

        /**
         * The params map goes in under tariffKey as a Serializable HashMap, which is what lets
         * onViewCreated read it back with getSerializable.
         */
        fun newInstance(params: HashMap<String, Any>): CardAfterFullRegistrationFragment {
            return CardAfterFullRegistrationFragment().apply {
                arguments = bundleOf(
                    tariffKey to params,
                )
            }
        }

        /**
         * Lower bound for setAlpha: a smaller value is ignored, not clamped.
         */
        private const val MIN_ALPHA_FADE_CARD = 0.5f
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the first child of containerGroup rather than to the view passed in, so the
        // layout must keep the paywall content as that child.
        binding = FragmentPaywallAfterFullregBinding.bind(view.findViewById<ViewGroup>(R.id.containerGroup).getChildAt(0))
        initTimer()
        @Suppress("UNCHECKED_CAST")
        changeMap((arguments?.getSerializable(tariffKey)) as Map<String, Any?>)
        // Null when the activity does not implement ActivityResultCallback; in that case both buy
        // buttons do nothing.
        callback = requireActivity() as? ActivityResultCallback
        presenter.onShow(referrer)
        binding?.ivClose?.setOnClickListener {
            presenter.onClosePaywall()
        }
        binding?.monthBuyButton?.setThrottleOnClickListener {
            callback?.let { presenter.onBuyButtonClicked(isYear = false, it) }
        }
        binding?.yearBuyButton?.setThrottleOnClickListener {
            callback?.let { presenter.onBuyButtonClicked(isYear = true, it) }
        }

        binding?.descriptionYear?.visibility = View.VISIBLE
        binding?.header?.text = getString(R.string.title_paywall_after_personalization)
    }

    fun setAlpha(alpha: Float) {
        // For example, 0.7 is applied, while 0.3 leaves the previous alpha in place.
        if (alpha >= MIN_ALPHA_FADE_CARD) {
            binding?.root?.alpha = alpha
        }
    }

    override fun loadedSku(products: List<AppSkuDetails>) {
        // Any product whose sku is not the default month is taken as the year product. A later
        // product of the same kind overwrites the earlier one.
        products.forEach { product ->
            if (product.sku.isDefaultMonth()) {
                monthSkuDetails = product
                setMonthInfo()
            } else {
                yearSkuDetails = product
                setYearInfo()
            }
        }
    }

    private fun initTimer() {
        binding?.timerLeft?.setListener(object : TimerListener {
            override fun onTimerPaused() {}
            override fun onTimerFinished() {}
        })
        offerTimeLeft = FirstDaySubscriptionManager.getOfferTimeLeftMillis()
        binding?.timerLeft?.setInitialTime(offerTimeLeft)
        binding?.timerLeft?.start()
    }

    private fun setMonthInfo() {
        val month = monthSkuDetails
        // Returns without touching the label when there is no month product or no price.
        val monthPrice = month?.price ?: return
        val price = Utils.removeDecimalPartInPrice(monthPrice)
        binding?.tvTextPriceMonth?.text =
            getString(R.string.subscription_month_activate, price.replace(" ", ""))
        setInfoDiscount()
    }

    private fun setYearInfo() {
        val year = yearSkuDetails
        val yearPrice = year?.price ?: return
        val price = Utils.removeDecimalPartInPrice(yearPrice)
        binding?.tvTextPriceYear?.text =
            getString(R.string.subscription_first_day_activate_new, price.replace(" ", ""))
        setInfoDiscount()
    }

    private fun setInfoDiscount() {
        // Called after each product is set, but it only writes the subtitle once both month and
        // year are known, in whichever order they arrive.
        val month = monthSkuDetails ?: return
        val year = yearSkuDetails ?: return
        val yearDiscount = Utils.getYearDiscount(month, year)
        binding?.subtitle?.text =
            getString(R.string.new_info_text_in_first_day_paywall_ios, yearDiscount)
    }

    private fun changeMap(map: Map<String, Any?>) {
        // Only the "ar" key with a String value is read; every other key or value type is ignored.
        map.forEach { (key, value) ->
            when (value) {
                is String -> when (key) {
                    "ar" -> referrer = value
                }
            }
        }
    }

    private fun buyOnSiteDialog(product: String) {
        // The payload always reports reason "fail" and type "year", whatever product is passed.
        SuccessPaymentManager.showPayOnSiteDialog(requireActivity(), HashMap<String, String>().apply {
            put("reason", "fail")
            put("source", "subscription")
            put("type", "year")
            put("ar", referrer)
            put("product", product)
        }, product)
    }

    override fun closePaywall() {
        saleRealtimeSettings.onCloseFirstPaywall()
        dismiss()
    }

    override fun showSuccessScreen(type: String, product: String) {
        // Only a "parent_activity" referrer records the purchase on the first paywall in
        // SaleRealtimeSettings.
        if (referrer == "parent_activity") {
            saleRealtimeSettings.onBuyOnFirstPaywall()
        }

        presenter.onClosePaywall()
        SuccessPaymentManager.showScreen(requireActivity(), "subscription", referrer, type, product)

        // With a "history" referrer, the host activity is also finished after the success screen
        // opens.
        if (referrer == "history") activity?.finish()
    }

    override fun showErrorDialog(skuString: String) {
        buyOnSiteDialog(skuString)
    }

    override fun onDismissed() {
        super.onDismissed()
        // The close is tracked before the presenter handles closing the paywall.
        presenter.onTrackClose()
        presenter.onClosePaywall()
    }
}
