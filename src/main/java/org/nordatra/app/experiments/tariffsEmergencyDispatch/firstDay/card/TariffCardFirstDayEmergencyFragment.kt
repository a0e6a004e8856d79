package org.nordatra.app.experiments.tariffsEmergencyDispatch.firstDay.card

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentCardTariffFirstDayWithInsuranceBinding
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionsTariffAdapter
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.ext.args
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.setThrottleOnClickListener

/**
 * One tariff card of the first-day paywall with emergency dispatch (ViewPagerAdapterForTariffsFirstDay's
 * pages): the tariff's picture, name and functions, its year price with the saving against twelve
 * months, and the buy and close buttons, reported to the hosting paywall (TariffCardEvents).
 */
class TariffCardFirstDayEmergencyFragment : Fragment() {

    private val tariff: Tariff by args(ARG_TARIFF)

    private var binding: FragmentCardTariffFirstDayWithInsuranceBinding? = null
    private var tariffCardEvents: TariffCardEvents? = null
    private var loadedSku: List<AppSkuDetails> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that is no TariffCardEvents gets no clicks or plan selections.
        tariffCardEvents = context as? TariffCardEvents
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_card_tariff_first_day_with_insurance, container, false).also {
            binding = FragmentCardTariffFirstDayWithInsuranceBinding.bind(it)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        binding.bigImage.setImageResource(tariff.image)
        binding.title.setText(tariff.name)
        binding.recyclerFunctions.adapter = FunctionsTariffAdapter(tariff.functions)
        binding.btnBuy.setThrottleOnClickListener { tariffCardEvents?.onBtnClickBuy() }
        binding.ivClose.setThrottleOnClickListener { tariffCardEvents?.onBtnClickClose() }
        // Opening the benefits is reported once; the link then goes.
        binding.showAllBenefits.setThrottleOnClickListener {
            binding.showAllBenefits.isVisible = false
            tariffCardEvents?.showedInfoFunctionListener(true)
        }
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
        // Below half opacity the card keeps its last alpha, as the other tariff cards do.
        if (alpha >= MIN_ALPHA_FADE_CARD) binding?.root?.alpha = alpha
    }

    /** The card in view: its tariff is the plan bought, the year where the tariff sells one. */
    fun onSelect() {
        tariffCardEvents?.onSelectedPlan(tariff.skuYear != null, tariff)
    }

    fun loadedSku(skuList: List<AppSkuDetails>) {
        loadedSku = skuList
        setPriceInfo()
    }

    private fun setPriceInfo() {
        val binding = binding ?: return
        val year = loadedSku.find { it.fmkSku == tariff.skuYear } ?: return
        binding.tvTextPrice.text = getString(
            R.string.subscription_first_day_activate_new,
            Utils.removeDecimalPartInPrice(year.price).replace(" ", "")
        )
        // The saving needs the month price too; without it the info text stays as it is.
        val month = loadedSku.find { it.fmkSku == tariff.skuMonth } ?: return
        binding.info.text = getString(R.string.new_info_text_in_first_day_paywall_ios, Utils.getYearDiscount(month, year))
    }

    companion object {
        private const val ARG_TARIFF = "ARG_TARIFF"
        private const val ARG_COUNTER = "ARG_COUNTER"
        private const val ARG_POSITION = "ARG_POSITION"
        private const val ARG_REFERRER = "ARG_REFERRER"
        private const val MIN_ALPHA_FADE_CARD = 0.5f

        fun newInstance(tariff: Tariff, counter: Int, position: Int, referrer: String) =
            TariffCardFirstDayEmergencyFragment().apply {
                arguments = bundleOf(
                    ARG_TARIFF to tariff,
                    ARG_COUNTER to counter,
                    ARG_POSITION to position,
                    ARG_REFERRER to referrer,
                )
            }
    }
}
