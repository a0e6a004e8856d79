/*
 * Shows one tariff card on the paywall shown before personalization: an image, a list of features,
 * month and year prices and a discount line. The host activity receives close, buy and
 * plan-selection events through TariffCardEventsNew. Prices arrive later through loadedSku. Each
 * price setter fills its own text and then tries to fill the discount, which needs both prices.
 */
package org.nordatra.app.experiments.paywallBeforePersonalization.firstOpenBeforePersonalization.card

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentPaywallBeforePersonalizationBinding
import org.nordatra.app.tariffsData.TariffCardEventsNew
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionsTariffAdapter
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.ext.args
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.setThrottleOnClickListener

class CardBeforePersonalizationFragment : Fragment(R.layout.fragment_paywall_before_personalization) {

    /**
     * The tariff is read lazily from the arguments, so the fragment must be created through
     * newInstance before this value is used.
     */
    private val tariff: Tariff by args(tariffKey)
    private var yearSkuDetails: AppSkuDetails? = null
    private var monthSkuDetails: AppSkuDetails? = null
    private var isYearSelect = true
    private var tariffCardEvents: TariffCardEventsNew? = null
    private var binding: FragmentPaywallBeforePersonalizationBinding? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that does not implement TariffCardEventsNew leaves this null, and every event
        // call then becomes a no-op.
        tariffCardEvents = context as? TariffCardEventsNew
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.fragment_paywall_before_personalization,
            container,
            false
        )
        binding = FragmentPaywallBeforePersonalizationBinding.bind(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTariff(tariff)
        binding?.ivClose?.setThrottleOnClickListener {
            tariffCardEvents?.onBtnClickClose()
        }
        binding?.monthBuyButton?.setThrottleOnClickListener {
            tariffCardEvents?.onBtnClickBuy(false)
        }
        binding?.yearBuyButton?.setThrottleOnClickListener {
            tariffCardEvents?.onBtnClickBuy(true)
        }
        binding?.header?.setText(getString(R.string.title_paywall_before_personalization))
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that clicks arriving after detach do not reach a host that is gone.
        tariffCardEvents = null
    }

    fun setAlpha(alpha: Float) {
        // Values below the floor are ignored rather than clamped. For example, 0.3 leaves the last
        // alpha that was accepted, such as 0.5.
        if (alpha >= MIN_ALPHA_FADE_CARD) binding?.root?.alpha = alpha
    }

    /**
     * Reports the card's current period and tariff to the host, which forwards them to the
     * presenter's onSelectedPlan.
     */
    fun onSelect() {
        tariffCardEvents?.onSelectedPlan(isYearSelect, tariff)
    }

    /**
     * SKUs that match neither of this tariff's IDs are skipped, so the full list loaded for every
     * tariff can be passed to each card.
     */
    fun loadedSku(skuList: List<AppSkuDetails>) {
        for (sku in skuList) {
            if (sku.sku == tariff.skuYear) {
                yearSkuDetails = sku
                setYearInfo()
            } else if (sku.sku == tariff.skuMonth) {
                monthSkuDetails = sku
                setMonthInfo()
            }
        }
    }

    private fun initTariff(tariff: Tariff) {
        // The card defaults to the yearly plan when the tariff has a year SKU, and to the monthly
        // plan otherwise.
        selectPeriod(tariff.skuYear != null)
        binding?.bigImage?.setImageResource(tariff.image)
        binding?.recyclerFunctions?.adapter = FunctionsTariffAdapter(tariff.functions)
    }

    private fun selectPeriod(isYear: Boolean) {
        // Without an attached context there is no host, so the selection is neither stored nor
        // reported.
        if (context == null) return
        isYearSelect = isYear
        onSelect()
    }

    private fun setMonthInfo() {
        monthSkuDetails?.let {
            val price = it.price ?: return
            // The decimal part and spaces are stripped from the price before it is inserted into
            // the label. A missing price leaves the label unchanged and skips the discount.
            val priceSpace = Utils.removeDecimalPartInPrice(price).replace(" ", "")
            binding?.tvTextPriceMonth?.text = getString(
                R.string.subscription_month_activate,
                priceSpace
            )
            setInfoDiscount()
        }
    }

    private fun setYearInfo() {
        yearSkuDetails?.let {
            val price = it.price ?: return
            val priceSpace = Utils.removeDecimalPartInPrice(price).replace(" ", "")
            binding?.tvTextPriceYear?.text = getString(
                R.string.subscription_first_day_activate_new,
                priceSpace
            )
            setInfoDiscount()
        }
    }

    private fun setInfoDiscount() {
        // Whichever price arrives second fills in the discount text, because both SKU details must
        // be present.
        val month = monthSkuDetails ?: return
        val year = yearSkuDetails ?: return
        val discount = Utils.getYearDiscount(month, year)
        binding?.info?.text = getString(R.string.new_info_text_in_first_day_paywall_ios, discount)
    }

    companion object {
        private const val MIN_ALPHA_FADE_CARD = 0.5f
        private const val tariffKey = "monthInFirstDayFragment"
        private const val positionKey = "position"
        const val TAG = "CardBeforePersonalizationFragment"

        /**
         * Position is stored in the arguments next to the tariff. The tariff uses tariffKey, which
         * is what the args delegate reads.
         */
        fun newInstance(
            tariff: Tariff,
            position: Int,
        ): CardBeforePersonalizationFragment {
            return CardBeforePersonalizationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(tariffKey, tariff)
                    putInt(positionKey, position)
                }
            }
        }
    }
}
