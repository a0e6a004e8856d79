package org.nordatra.app.experiments.tariffsEmergencyDispatch.secondDay.card

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentCardTariffSecondDayPaywallWithInsuranceBinding
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionsTariffAdapter
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.ext.args
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.setThrottleOnClickListener

/**
 * One tariff card of the second-day paywall with emergency dispatch (ViewPagerAdapterForSecondDay's
 * pages): the tariff's picture and functions and its month and year plans as two choices with
 * their prices. The paywall's own buy button buys the plan the card last reported
 * (TariffCardEvents.onSelectedPlan).
 */
class TariffCardSecondDayPaywallWithEmergencyFragment : Fragment() {

    private val tariff: Tariff by args(ARG_TARIFF)

    private var binding: FragmentCardTariffSecondDayPaywallWithInsuranceBinding? = null
    private var tariffCardEvents: TariffCardEvents? = null
    private var loadedSku: List<AppSkuDetails> = emptyList()
    /** The year is chosen first where the tariff sells one. */
    private var isYearSelect = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        tariffCardEvents = context as? TariffCardEvents
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_card_tariff_second_day_paywall_with_insurance, container, false).also {
            binding = FragmentCardTariffSecondDayPaywallWithInsuranceBinding.bind(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        isYearSelect = tariff.skuYear != null
        binding.bigImage.setImageResource(tariff.image)
        binding.recyclerFunctions.adapter = FunctionsTariffAdapter(tariff.functions)
        binding.yearRButton.isVisible = tariff.skuYear != null
        binding.monthRButton.isVisible = tariff.skuMonth != null
        binding.yearRButton.setThrottleOnClickListener { choose(true) }
        binding.monthRButton.setThrottleOnClickListener { choose(false) }
        binding.showAllBenefits.setThrottleOnClickListener {
            binding.showAllBenefits.isVisible = false
            tariffCardEvents?.showedInfoFunctionListener(true)
        }
        showChoice()
        setPriceInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        tariffCardEvents = null
    }

    fun setAlpha(alpha: Float) {
        if (alpha >= MIN_ALPHA_FADE_CARD) binding?.root?.alpha = alpha
    }

    /** The card in view reports its chosen plan. */
    fun onSelect() {
        tariffCardEvents?.onSelectedPlan(isYearSelect, tariff)
    }

    fun loadedSku(skuList: List<AppSkuDetails>) {
        loadedSku = skuList
        setPriceInfo()
    }

    private fun choose(isYear: Boolean) {
        isYearSelect = isYear
        showChoice()
        onSelect()
    }

    private fun showChoice() {
        binding?.imageViewYear?.setImageResource(if (isYearSelect) R.drawable.ic_radio_on else R.drawable.ic_radio_off)
        binding?.imageViewMonth?.setImageResource(if (isYearSelect) R.drawable.ic_radio_off else R.drawable.ic_radio_on)
    }

    private fun setPriceInfo() {
        val binding = binding ?: return
        val year = loadedSku.find { it.fmkSku == tariff.skuYear }
        val month = loadedSku.find { it.fmkSku == tariff.skuMonth }
        year?.let {
            binding.textHeadYear.text = getString(
                R.string.subscription_first_day_activate_new,
                Utils.removeDecimalPartInPrice(it.price).replace(" ", "")
            )
        }
        month?.let {
            binding.textHeadMonth.text = getString(
                R.string.subscription_month_activate,
                Utils.removeDecimalPartInPrice(it.price).replace(" ", "")
            )
        }
    }

    companion object {
        private const val ARG_TARIFF = "ARG_TARIFF"
        private const val ARG_POSITION = "ARG_POSITION"
        private const val ARG_COUNTER = "ARG_COUNTER"
        private const val ARG_REFERRER = "ARG_REFERRER"
        private const val MIN_ALPHA_FADE_CARD = 0.5f

        fun newInstance(tariff: Tariff, position: Int, counter: Int, referrer: String) =
            TariffCardSecondDayPaywallWithEmergencyFragment().apply {
                arguments = bundleOf(
                    ARG_TARIFF to tariff,
                    ARG_POSITION to position,
                    ARG_COUNTER to counter,
                    ARG_REFERRER to referrer,
                )
            }
    }
}
