/*
 * Shows a paywall details screen with a pager of slides, a dot indicator, close and month/year buy
 * buttons, and price texts. The fragment is built with a context in its arguments, and that
 * context plus the parent fragment's module output go to a Koin-provided view model. Clicks and
 * page selections flow to the view model. Its state flow redraws prices, labels and slides, and
 * its events flow scrolls the pager. The parent fragment must be a PaywallsModuleOutputProvider,
 * or the cast fails the first time the view model is used.
 */
package org.nordatra.paywalls.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import unnamed.viewBinding
import org.nordatra.base.utils.ext.BundleExtractorDelegate
import org.nordatra.paywalls.common.output.PaywallsModuleOutputProvider
import org.nordatra.paywalls.details.databinding.PaywallsDetailsFragmentBinding
import org.nordatra.paywalls.details.slide.PaywallDetailsSlideAdapter
import org.nordatra.paywalls.details.viewmodel.PaywallDetailsViewModel
import org.nordatra.paywalls.details.viewmodel.PaywallDetailsViewOutput
import org.nordatra.uikit.extensions.addedMarginTopStatusBar
import org.nordatra.uikit.extensions.dpToPx
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.reflect.KProperty

class PaywallDetailsFragment : Fragment() {

    companion object {
        const val TAG = "PaywallDetailsFragment"
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        /**
         * The context travels in the arguments bundle, so it must be a type a Bundle can hold, and
         * the fragment can rebuild it after being recreated.
         */
        fun newInstance(
            context: PaywallDetailsFragmentContext,
        ) = PaywallDetailsFragment().apply {
            arguments = bundleOf(
                ARG_CONTEXT to context,
            )
        }
    }

    internal val binding: PaywallsDetailsFragmentBinding by viewBinding(PaywallsDetailsFragmentBinding::bind)

    // Reads the context from the fragment arguments; a missing or mistyped value fails
    private val fragmentContext: PaywallDetailsFragmentContext by BundleExtractorDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_CONTEXT
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is PaywallDetailsFragmentContext) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as PaywallDetailsFragmentContext
    }
    /**
     * The view model is created lazily on first access to viewOutput. It gets the module output
     * and the context as parameters, in that order.
     */
    private val viewOutput: PaywallDetailsViewOutput by viewModel<PaywallDetailsViewModel> {
        parametersOf((parentFragment as PaywallsModuleOutputProvider).moduleOutput, fragmentContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.paywalls_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.detailsClose.setOnClickListener { viewOutput.onCloseClicked() }
        binding.detailsMonthBuyButton.setOnClickListener { viewOutput.onMonthBuyClicked() }
        binding.detailsYearBuyButton.setOnClickListener { viewOutput.onYearBuyClicked() }

        val adapter = PaywallDetailsSlideAdapter(
            fragment = this,
        )
        binding.detailsPager.adapter = adapter

        // Width and height of each dot are both 8 dp converted to pixels. Slide mode and style are
        // passed as given.
        with(binding.detailsDotsIndicator) {
            setSlideMode(3)
            setIndicatorStyle(0)
            8.dpToPx.toFloat().also {
                setSliderHeight(it)
                setSliderWidth(it)
            }
        }

        // Scroll progress goes only to the indicator, so the dots track the swipe. A settled
        // selection goes to both the indicator and the view model.
        binding.detailsPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    binding.detailsDotsIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    binding.detailsDotsIndicator.onPageSelected(position)
                    viewOutput.onSlideSelected(position)
                }
            }
        )

        // launchWhenStarted suspends collection below STARTED and is cancelled with the view
        // lifecycle, so binding is not touched after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewOutput.state.collect { state ->
                binding.detailsMonthPrice.text = getString(R.string.subscription_month_activate, state.monthPrice)
                binding.detailsYearPrice.text = getString(R.string.subscription_first_day_activate_new, state.yearPrice)
                binding.detailsInfo.text = getString(R.string.new_info_text_in_first_day_paywall_ios, state.discountValue)

                binding.detailsTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The title sits 4 dp from the top on the first day and 24 dp otherwise.
                    topMargin = (if (state.isFirstDay) 4 else 24).dpToPx
                }
                binding.detailsLabel.setText(
                    if (state.isFirstDay) R.string.fourth_txt_gift_trial_exp else R.string.popular_trial_exp
                )

                // The adapter items and the indicator's page count are updated from the same list.
                // notifyDataChanged makes the indicator redraw with the new size.
                adapter.setItems(state.slides)
                binding.detailsDotsIndicator.apply {
                    setPageSize(state.slides.size)
                    notifyDataChanged()
                }
                // The close button is moved below the status bar only when it is not the first
                // day.
                if (state.isFirstDay.not()) {
                    binding.detailsClose.addedMarginTopStatusBar()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each event scrolls the pager with animation. The resulting onPageSelected then
            // reports the new position back to the view model.
            viewOutput.events.collect { event ->
                binding.detailsPager.setCurrentItem(event.newPosition, true)
            }
        }
    }
}
