package org.nordatra.app.experiments.mtsJuniorExperiment.firstDayPaywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.inject
import org.nordatra.app.R
import org.nordatra.app.activityes.experiments.payment.SuccessPaymentManager
import org.nordatra.app.classes.price_group.PriceGroupManager
import org.nordatra.app.databinding.FragmentMtsPaywallBinding
import org.nordatra.app.experiments.mtsJuniorExperiment.adapters.MtsPaywallAdapter
import org.nordatra.app.utils.Utils
import org.nordatra.base.mvp.main_activity.ActivityResultCallback
import org.nordatra.billing.domain.StoreInteractor
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.child.api.ChildProvider
import org.nordatra.paywalls.experiments.MtsJuniorExperiment
import org.nordatra.uikit.extensions.setThrottleOnClickListener
import timber.log.Timber

/**
 * First-day paywall for a parent whose MTS Junior subscription is active: it lists what the
 * current plan gives and what premium adds, and sells the price group's month and year products.
 * Closing it marks the MTS paywall closed for good.
 */
class MtsPaywallFragment : DialogFragment() {

    private val storeInteractor: StoreInteractor by inject()
    private val mtsJuniorExperiment: MtsJuniorExperiment by inject()
    private val childProvider: ChildProvider by inject()

    private var binding: FragmentMtsPaywallBinding? = null
    private val disposables = CompositeDisposable()
    private var referrer = ""
    private var monthSkuDetails: AppSkuDetails? = null
    private var yearSkuDetails: AppSkuDetails? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialog)
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(PARAMS_KEY) as? Map<String, Any?>)?.let { params ->
            referrer = params[EXTRA_REFERRER] as? String ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentMtsPaywallBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        val isAndroid = childProvider.current?.isAndroid() ?: true

        binding.recyclerCurrentFunctions.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerCurrentFunctions.adapter = MtsPaywallAdapter(requireContext(), false, isAndroid)
        binding.recyclerPremiumFunctions.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerPremiumFunctions.adapter = MtsPaywallAdapter(requireContext(), true, isAndroid)

        binding.ivClose.setOnClickListener { closePaywall() }
        binding.monthBuyButton.setThrottleOnClickListener { buy(isYear = false) }
        binding.yearBuyButton.setThrottleOnClickListener { buy(isYear = true) }

        mtsJuniorExperiment.trackBuyScreen(referrer, TYPE_FIRST_DAY)
        loadSku()
    }

    private fun loadSku() {
        val priceGroup = PriceGroupManager.getPriceGroup()
        disposables.add(
            storeInteractor.getSkuDetails(listOf(priceGroup.month, priceGroup.year))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ products ->
                    monthSkuDetails = products.firstOrNull { it.sku == priceGroup.month }
                    yearSkuDetails = products.firstOrNull { it.sku == priceGroup.year }
                    showPrices()
                }, {
                    Timber.e("Failed load sku")
                })
        )
    }

    private fun showPrices() {
        monthSkuDetails?.let { month ->
            val price = Utils.removeDecimalPartInPrice(month.price)
            binding?.tvTextPriceMonth?.text = getString(R.string.subscription_month_activate, price.replace(" ", ""))
        }
        yearSkuDetails?.let { year ->
            val price = Utils.removeDecimalPartInPrice(year.price)
            binding?.tvTextPriceYear?.text = getString(R.string.subscription_first_day_activate_new, price.replace(" ", ""))
            binding?.descriptionYear?.visibility = View.VISIBLE
        }
    }

    private fun buy(isYear: Boolean) {
        val priceGroup = PriceGroupManager.getPriceGroup()
        val sku = if (isYear) priceGroup.year else priceGroup.month
        val product = if (isYear) "year" else "month"
        // The purchase flow answers to the activity, so nothing starts from an activity that
        // cannot take the result.
        val callback = activity as? ActivityResultCallback ?: return
        disposables.add(
            storeInteractor.buy(sku, callback, mapOf("ar" to referrer, "type" to TYPE_FIRST_DAY, "product" to product))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    closePaywall()
                }, {
                    SuccessPaymentManager.showPayOnSiteDialog(requireActivity(), hashMapOf(
                        "reason" to "fail",
                        "source" to "subscription",
                        "type" to product,
                        "ar" to referrer,
                        "product" to sku
                    ), sku)
                })
        )
    }

    private fun closePaywall() {
        mtsJuniorExperiment.trackBuyScreenClose(referrer, TYPE_FIRST_DAY)
        mtsJuniorExperiment.closedMtsPaywall()
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        disposables.clear()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val FRAGMENT_TAG = "MtsPaywallFragment"
        private const val PARAMS_KEY = "mtsPaywallParams"
        private const val EXTRA_REFERRER = "ar"
        private const val TYPE_FIRST_DAY = "first_day"

        @JvmStatic
        fun show(activity: FragmentActivity, params: HashMap<String, Any>) {
            val fragmentManager = activity.supportFragmentManager
            if (fragmentManager.isStateSaved) return
            MtsPaywallFragment().apply {
                arguments = bundleOf(PARAMS_KEY to params)
            }.show(fragmentManager, FRAGMENT_TAG)
        }
    }
}
