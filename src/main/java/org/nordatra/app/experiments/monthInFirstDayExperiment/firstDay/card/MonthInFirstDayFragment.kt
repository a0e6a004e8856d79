/*
 * Shows a paywall card for a list of tariffs passed in through the fragment arguments, and
 * forwards close, buy, select and learn-more actions to the host when it implements
 * TariffCardEventsNew. onViewCreated installs the first tariff. When the context asks for a
 * switcher, a stubbed toggle swaps between the first and second tariff and reloads the image, the
 * functions list and the prices. Price and discount texts appear only after loadedSku supplies
 * store details, which are matched against currentTariff's month and year SKUs. The binding lives
 * from onCreateView to onDestroyView, and the event callback from onAttach to onDetach.
 */
package org.nordatra.app.experiments.monthInFirstDayExperiment.firstDay.card

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentMonthInFirstDayPaywallBinding
import org.nordatra.app.databinding.ViewTariffSwitcherBinding
import org.nordatra.app.tariffsData.TariffCardEventsNew
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionsTariffAdapter
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.setThrottleOnClickListener

class MonthInFirstDayFragment : Fragment() {

    /**
     * Reads the context lazily from the arguments and throws ClassCastException when the stored
     * value has another type; a missing argument also fails at the final cast.
     */
    internal val fragmentContext: MonthInFirstDayContext by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_FRAGMENT_CONTEXT
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is MonthInFirstDayContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as MonthInFirstDayContext
    }

    /**
     * Stays empty until loadedSku is called, so the price setters return early before that.
     */
    private var loadedSku = listOf<AppSkuDetails>()

    var binding: FragmentMonthInFirstDayPaywallBinding? = null
    lateinit var currentTariff: Tariff
    var tariffCardEvents: TariffCardEventsNew? = null
    /**
     * Overwritten by selectPeriod during initTariff, so the default only holds until the view is
     * created.
     */
    private var isYearSelect: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves the field null when the host does not implement the interface,
        // which turns every callback below into a no-op.
        tariffCardEvents = context as? TariffCardEventsNew
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = inflater.inflate(R.layout.fragment_month_in_first_day_paywall, container, false)
        // Views are reached through this nullable field with ?., so calls arriving after
        // onDestroyView change nothing.
        this.binding = FragmentMonthInFirstDayPaywallBinding.bind(binding)
        return binding
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before anything reads currentTariff; first() throws NoSuchElementException if
        // the tariff list is empty.
        initTariff(tariff = fragmentContext.tariffs.first())
        binding?.ivClose?.setThrottleOnClickListener {
            tariffCardEvents?.onBtnClickClose()
        }

        binding?.firstDayMonthBuyButton?.setThrottleOnClickListener {
            // The flag tells the host which period was bought: false for month, true for year.
            tariffCardEvents?.onBtnClickBuy(false)
        }

        binding?.firstDayYearBuyButton?.setThrottleOnClickListener {
            tariffCardEvents?.onBtnClickBuy(true)
        }

        binding?.descriptionYear?.visibility = View.VISIBLE
        binding?.header?.text = getString(R.string.first_day_title_in_redesign_paywall)
    }

    override fun onDetach() {
        super.onDetach()
        tariffCardEvents = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    fun setAlpha(alpha: Float) {
        // Values below 0.5 are ignored and the card keeps its last alpha; for example 0.3f leaves
        // it unchanged, while 0.7f is applied.
        if (alpha >= MIN_ALPHA_FADE_CARD) {
            binding?.root?.alpha = alpha
        }
    }

    fun onSelect() {
        // Throws UninitializedPropertyAccessException if called before initTariff has set
        // currentTariff.
        tariffCardEvents?.onSelectedPlan(isYearSelect, currentTariff)
    }

    /**
     * Each setter also rebuilds the discount line, so it is computed twice per call.
     */
    fun loadedSku(skuList: List<AppSkuDetails>) {
        loadedSku = skuList
        setYearInfo()
        setMonthInfo()
    }

    private fun showTariffSwitcher() {
        val binding = binding ?: return
        // The listener is registered before the stub is made visible further down, because that
        // visibility change inflates the stub and fires the listener.
        binding.tariffSwitcherStub.setOnInflateListener { _, inflated ->
            val switcherBinding = ViewTariffSwitcherBinding.bind(inflated)

            // Starts on the unchecked (month) side, which matches the first tariff already shown.
            switcherBinding.tariffSwitcher.setUncheckedImmediately()
            switcherBinding.tariffSwitcher.setOnCheckedChangeListener { isYear ->
                val adapter = this.binding?.recyclerFunctions?.adapter as? FunctionsTariffAdapter ?: return@setOnCheckedChangeListener
                // The year side uses index 1; with a single tariff, switching to year does
                // nothing.
                val tariff = if (isYear) fragmentContext.tariffs.getOrNull(1) else fragmentContext.tariffs.firstOrNull()
                if (tariff == null) return@setOnCheckedChangeListener

                currentTariff = tariff
                onSelect()
                this.binding?.bigImage?.setImageResource(tariff.image)
                adapter.setItems(tariff.functions)

                // With five functions, year scrolls to position 4 and month scrolls back to 0.
                val targetPosition = if (isYear) adapter.itemCount - 1 else 0
                this.binding?.recyclerFunctions?.smoothScrollToPosition(targetPosition)

                // If the new tariff's SKUs are not in loadedSku, the previous price texts remain.
                setYearInfo()
                setMonthInfo()
            }

            switcherBinding.learnMore.setThrottleOnClickListener {
                tariffCardEvents?.onLearnMoreAboutBenefitsClicked()
            }
        }

        binding.header.text = getString(R.string.month_in_first_day_paywall_title)
        binding.recyclerFunctionsGradient.isVisible = true
        binding.tariffSwitcherStub.isVisible = true
        // The discount line is hidden in the switcher layout.
        binding.info.isVisible = false
        binding.bigImage.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = 0
        }
        binding.header.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = resources.getDimensionPixelSize(R.dimen.month_in_first_day_with_switcher_header_top_margin)
        }
        binding.recyclerFunctions.updateLayoutParams<ViewGroup.LayoutParams> {
            height = resources.getDimensionPixelSize(R.dimen.month_in_first_day_with_switcher_recycler_height)
        }
        // Hide the gradient once the last item is fully visible
        binding.recyclerFunctions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // findLastCompletelyVisibleItemPosition returns -1 when no item is fully visible, so
            // the gradient stays. With 5 items it hides only at position 4; with an empty adapter,
            // -1 equals itemCount - 1 and the gradient hides.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                val adapter = recyclerView.adapter ?: return
                val itemCount = adapter.itemCount
                val offset = layoutManager.findLastCompletelyVisibleItemPosition()
                binding.recyclerFunctionsGradient.isVisible = offset != itemCount - 1
            }
        })
    }

    private fun initTariff(tariff: Tariff) {
        currentTariff = tariff
        // The year period is preselected only when the tariff has a year SKU.
        selectPeriod(tariff.skuYear != null)
        binding?.bigImage?.setImageResource(tariff.image)

        val withTariffSwitcher = fragmentContext.withTariffSwitcher
        binding?.recyclerFunctions?.let {
            it.adapter = FunctionsTariffAdapter(tariff.functions, withTariffSwitcher)
        }

        if (withTariffSwitcher) {
            showTariffSwitcher()
        }
    }

    private fun selectPeriod(isYear: Boolean) {
        // When the fragment is detached, neither the selection nor the host notification happens.
        context ?: return
        isYearSelect = isYear
        onSelect()
    }

    @SuppressLint("StringFormatMatches")
    internal fun setMonthInfo() {
        // Leaves the old text if the SKU is not loaded or has no price.
        val skuDetail = loadedSku.find { it.fmkSku == currentTariff.skuMonth } ?: return
        val currentPrice = skuDetail.price ?: return
        // Spaces are stripped from the Utils-formatted price before it goes into the template.
        val preparedPrice = Utils.removeDecimalPartInPrice(currentPrice).replace(" ", "")

        binding?.tvTextPriceMonth?.text = getString(
            R.string.subscription_month_activate, preparedPrice
        )
        setInfoDiscount()
    }

    @SuppressLint("StringFormatMatches")
    internal fun setYearInfo() {
        val skuDetail = loadedSku.find { it.fmkSku == currentTariff.skuYear } ?: return
        val currentPrice = skuDetail.price ?: return
        val preparedPrice = Utils.removeDecimalPartInPrice(currentPrice).replace(" ", "")

        binding?.tvTextPriceYear?.text = getString(
            R.string.subscription_first_day_activate_new,  preparedPrice
        )
        setInfoDiscount()
    }

    private fun setInfoDiscount() {
        // The discount needs both SKUs; if either is missing, the text is left as is.
        val skuMonth = loadedSku.find { it.fmkSku == currentTariff.skuMonth } ?: return
        val skuYear = loadedSku.find { it.fmkSku == currentTariff.skuYear } ?: return

        binding?.info?.text = getString(
            R.string.new_info_text_in_first_day_paywall_ios, Utils.getYearDiscount(skuMonth, skuYear)
        )
    }

    companion object {

        const val TAG = "MonthInFirstDayFragment"
        private const val ARG_FRAGMENT_CONTEXT = "ARG_FRAGMENT_CONTEXT"
        private const val MIN_ALPHA_FADE_CARD = 0.5f

        fun newInstance(
            context: MonthInFirstDayContext
        ): MonthInFirstDayFragment {
            val fragment = MonthInFirstDayFragment()
            // bundleOf only accepts a context type that a Bundle can store and throws
            // IllegalArgumentException otherwise.
            fragment.arguments = bundleOf(ARG_FRAGMENT_CONTEXT to context)
            return fragment
        }
    }
}
