/*
 * Shows one paywall subscription card with yearly and monthly buy buttons, a tariff image and a
 * list of tariff features, all read from a CardSecondDayFragmentContext stored in the fragment
 * arguments. onViewCreated draws the first tariff and, when the context asks for a switcher,
 * inflates a switcher and header that swap between the first and second tariff. Button taps and
 * the "learn more" tap go to the host through TariffCardEvents. Prices appear only after loadedSku
 * supplies store SKU details, and they are redrawn on each tariff switch. Card height, measured
 * after layout, picks a size class that sets the feature list's margin and item decoration.
 */
package org.nordatra.app.experiments.defaultMonetizationExperiment.redesignVersionFirst.secondDay.card

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import kotlin.reflect.KProperty
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentSecondDayPaywallCardBinding
import org.nordatra.app.databinding.ViewStubCardSecondDayPaywallHeaderBinding
import org.nordatra.app.databinding.ViewTariffSwitcherBinding
import org.nordatra.app.tariffsData.TariffCardEvents
import org.nordatra.app.tariffsData.data.Tariff
import org.nordatra.app.tariffsData.data.TariffCardSize
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionItemDecoration
import org.nordatra.app.tariffsData.tariffCardFragment.adapter.FunctionsTariffAdapter
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.billing.domain.external.AppSkuDetails
import org.nordatra.uikit.extensions.dpToPx
import org.nordatra.uikit.extensions.setThrottleOnClickListener

class CardFragmentSecondDayDefaultMonetization : Fragment() {

    // Читаем контекст из аргументов фрагмента с проверкой типа
    private val fragmentContext: CardSecondDayFragmentContext by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val value = thisRef.arguments?.get(ARG_FRAGMENT_CONTEXT)
        // The arguments must hold a CardSecondDayFragmentContext under this key, so newInstance is
        // the way to create the fragment; a value of any other type fails here with a message
        // naming the key.
        if (value != null && value !is CardSecondDayFragmentContext) {
            throw ClassCastException("Property for $ARG_FRAGMENT_CONTEXT has different class type")
        }
        value as CardSecondDayFragmentContext
    }

    /**
     * Created in onCreateView from the inflated layout; every view access below goes through it
     * with safe calls.
     */
    var binding: FragmentSecondDayPaywallCardBinding? = null
    /**
     * Assigned by initTariff during onViewCreated and again on each switcher change; onSelect and
     * the price setters read it, so they must not run before the view is created.
     */
    private lateinit var currentTariff: Tariff
    private var headerBinding: ViewStubCardSecondDayPaywallHeaderBinding? = null
    private var tariffCardEvents: TariffCardEvents? = null
    /**
     * Starts as yearly; each buy button sets it just before onSelect reports the choice.
     */
    private var isYearSelect = true
    /**
     * Kept so prices can be recomputed for the other tariff when the switcher changes, without a
     * new loadedSku call.
     */
    private var loadedSku: List<AppSkuDetails> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Events reach the host only if the attaching context implements TariffCardEvents;
        // otherwise every event call is silently skipped.
        tariffCardEvents = context as? TariffCardEvents
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_second_day_paywall_card, container, false).also {
            binding = FragmentSecondDayPaywallCardBinding.bind(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The context's tariff list must not be empty, because first() throws on an empty list.
        initTariff(fragmentContext.tariffs.first())
        binding?.secondDayYearBuyButton?.setOnClickListener {
            onYearBuyButtonClick()
        }
        binding?.secondDayMonthBuyButton?.setOnClickListener {
            onMonthBuyButtonClick()
        }
    }

    private fun onYearBuyButtonClick() {
        isYearSelect = true
        onSelect()
    }

    private fun onMonthBuyButtonClick() {
        isYearSelect = false
        onSelect()
    }

    override fun onDetach() {
        super.onDetach()
        tariffCardEvents = null
    }

    fun setAlpha(alpha: Float) {
        // Values below 0.5 are ignored, so the card never fades further; with 0.3 the alpha keeps
        // its last accepted value.
        if (alpha >= MIN_ALPHA_FADE_CARD) binding?.root?.alpha = alpha
    }

    fun onSelect() {
        // The plan is reported before the buy request, so the host already knows the period and
        // tariff when it starts the purchase.
        tariffCardEvents?.onSelectedPlan(isYearSelect, currentTariff)
        tariffCardEvents?.onBtnClickBuy()
    }

    fun loadedSku(skuList: List<AppSkuDetails>) {
        this.loadedSku = skuList
        setYearPriceInfo()
        setMonthPriceInfo()
    }

    private fun showTariffSwitcher() {
        binding?.let { binding ->
            with(binding) {
                // Making a ViewStub visible inflates it, so both inflate listeners are set first;
                // the header binding would otherwise never be captured.
                tariffSwitcherStub.setOnInflateListener { _, inflated ->
                    onTariffSwitcherInflated(inflated)
                }
                header.setOnInflateListener { _, inflated ->
                    onHeaderInflated(inflated)
                }
                recyclerFunctionsGradient.isVisible = true
                tariffSwitcherStub.isVisible = true
                header.isVisible = true
                recyclerFunctions.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
                        val adapter = recyclerView.adapter ?: return
                        // The gradient stays visible until the last item is fully on screen: with
                        // 5 items the border index is 4, and it hides only when position 4 is
                        // completely visible; a result of -1 (no item fully visible) keeps it
                        // shown.
                        val borderIndex = adapter.itemCount - 1
                        val lastItemPos = lm.findLastCompletelyVisibleItemPosition()
                        recyclerFunctionsGradient.isVisible = lastItemPos != borderIndex
                    }
                })
            }
        }
    }

    private fun onTariffSwitcherInflated(view: View) {
        val binding = ViewTariffSwitcherBinding.bind(view)

        binding.tariffSwitcher.setUncheckedImmediately()
        binding.tariffSwitcher.setOnCheckedChangeListener { isSelected ->
            val adapter = this.binding?.recyclerFunctions?.adapter as? FunctionsTariffAdapter ?: return@setOnCheckedChangeListener
            // Checked selects the second tariff and unchecked the first; if there is no second
            // tariff the change is ignored and the card keeps its state.
            val tariff = if (isSelected) fragmentContext.tariffs.getOrNull(1) else fragmentContext.tariffs.firstOrNull()
            tariff ?: return@setOnCheckedChangeListener
            currentTariff = tariff
            this.binding?.bigImage?.setImageResource(currentTariff.image)
            adapter.setItems(currentTariff.functions)
            // Scrolls to the end of the new list for the second tariff and back to the top for the
            // first.
            val scrollPosition = if (isSelected) adapter.itemCount - 1 else 0
            this.binding?.recyclerFunctions?.smoothScrollToPosition(scrollPosition)
            setYearPriceInfo()
            setMonthPriceInfo()

            // The header may not be inflated yet; then only the premium badge animation is
            // skipped.
            val headerBinding = this.headerBinding ?: return@setOnCheckedChangeListener
            TransitionManager.beginDelayedTransition(headerBinding.root as ViewGroup)
            headerBinding.premium.isVisible = isSelected
        }
        binding.learnMore.setThrottleOnClickListener {
            tariffCardEvents?.onLearnMoreAboutBenefitsClicked()
        }
    }

    private fun onHeaderInflated(view: View) {
        val binding = ViewStubCardSecondDayPaywallHeaderBinding.bind(view)
        headerBinding = binding
        // The premium badge starts hidden to match the switcher, which starts unchecked on the
        // first tariff.
        binding.premium?.isVisible = false
    }

    private fun initTariff(tariff: Tariff) {
        currentTariff = tariff

        // Управляем видимостью кнопок покупки
        binding?.secondDayYearBuyButton?.isVisible = tariff.skuYear != null
        // A button shows only when the tariff defines that period's SKU.
        binding?.secondDayMonthBuyButton?.isVisible = tariff.skuMonth != null

        // Устанавливаем основное изображение тарифа
        binding?.bigImage?.setImageResource(tariff.image)

        // Настраиваем адаптер для списка функций
        val isTariffSelectable = fragmentContext.withTariffSwitcher
        // A new adapter is built for each call; the flag passed in is the same one that decides
        // whether the switcher is shown.
        binding?.recyclerFunctions?.adapter = FunctionsTariffAdapter(tariff.functions, isTariffSelectable)

        if (isTariffSelectable) {
            showTariffSwitcher()
        }

        // Загружаем параметры размеров карточки
        loadSizeCard { cardSize ->
            // Обновляем отступ списка функций для корректного отображения
            binding?.recyclerFunctions?.let {
                val params = it.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin = cardSize.marginTopFunctionList
                it.layoutParams = params
            }

            // Проверяем, нужно ли добавить декоратор списка функций (если он еще не был добавлен)
            val shouldDecorate = binding?.recyclerFunctions?.itemDecorationCount == 0

            if (shouldDecorate) {
                binding?.recyclerFunctions?.apply {
                    addItemDecoration(FunctionItemDecoration(cardSize))
                }
                // Rebinds the current items so the decoration's spacing applies to rows already on
                // screen.
                binding?.recyclerFunctions?.adapter?.notifyDataSetChanged()
            }
        }
    }

    private fun setYearPriceInfo() {
        // Matches the store SKU for the current tariff's yearly product; without a match the price
        // text stays as it was.
        val skuDetails = loadedSku.find { it.fmkSku == currentTariff.skuYear }
        val productPrice = skuDetails?.price ?: return
        // After the decimal part is removed, plain spaces are also stripped, so for example "1
        // 990" becomes "1990" before it is placed into the string.
        val price = Utils.removeDecimalPartInPrice(productPrice).replace(" ", "")
        binding?.tvTextPriceYear?.text = getString(R.string.subscription_first_day_activate_new, price)
    }

    private fun setMonthPriceInfo() {
        val skuDetails = loadedSku.find { it.fmkSku == currentTariff.skuMonth }
        val productPrice = skuDetails?.price ?: return
        val price = Utils.removeDecimalPartInPrice(productPrice).replace(" ", "")
        binding?.tvTextPriceMonth?.text = getString(R.string.subscription_month_activate, price)
    }

    private fun loadSizeCard(callback: (TariffCardSize) -> Unit) {
        binding?.secondDayShadowContainer?.run {
            // Posting waits until the container has been laid out; read earlier, its height would
            // be 0 and always give SMALL.
            post { applyCardSize(callback) }
        }
    }

    private fun showView(view: View) {
        view.animate()
            .alpha(1f)
            .setInterpolator(DecelerateInterpolator())
            .start()
    }

    private fun applyCardSize(callback: (TariffCardSize) -> Unit) {
        val cardFactualHeight = binding?.secondDayShadowContainer?.height ?: 0
        val size = when {
            // Thresholds are in dp and converted to pixels: 671dp gives BIG, 600 to 670dp
            // inclusive give MEDIUM, and 599dp or a missing binding (height 0) give SMALL.
            cardFactualHeight > MEDIUM_SIZE_MAX_BORDERS.dpToPx ->
                TariffCardSize.BIG

            cardFactualHeight <= MEDIUM_SIZE_MAX_BORDERS.dpToPx && cardFactualHeight >= MEDIUM_SIZE_MIN_BORDERS.dpToPx ->
                TariffCardSize.MEDIUM

            else -> TariffCardSize.SMALL
        }
        callback.invoke(size)
    }

    /**
     * статик для создания экземпляра класса CardFragmentSecondDayDefaultMonetization
     */
    companion object {
        const val TAG = "CardFragmentSecondDayDefaultMonetization"
        private const val ARG_FRAGMENT_CONTEXT = "ARG_FRAGMENT_CONTEXT"
        private const val MEDIUM_SIZE_MAX_BORDERS = 670
        private const val MEDIUM_SIZE_MIN_BORDERS = 600
        private const val MIN_ALPHA_FADE_CARD = 0.5f

        fun newInstance(context: CardSecondDayFragmentContext): CardFragmentSecondDayDefaultMonetization {
            val fragment = CardFragmentSecondDayDefaultMonetization()
            // bundleOf accepts the context only if it is a type a Bundle can hold, such as
            // Parcelable or Serializable; the delegate above reads it back from the same key.
            fragment.arguments = bundleOf(ARG_FRAGMENT_CONTEXT to context)
            return fragment
        }
    }
}
