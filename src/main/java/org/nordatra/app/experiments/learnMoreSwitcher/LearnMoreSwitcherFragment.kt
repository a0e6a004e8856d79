/*
 * Shows the cards of a LearnMoreContext in a swipeable pager with a dot indicator and reports the
 * screen to the switcher-in-tariff experiment. The context comes in as a Parcelable argument
 * written by newInstance. onViewCreated wires the pager and indicator and sends the open event.
 * Each page selection updates currentCard and may send a slide event. onDestroyView sends the
 * close event with the card that was current.
 */
package org.nordatra.app.experiments.learnMoreSwitcher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import org.nordatra.app.R
import org.nordatra.app.databinding.FragmentLearnMoreSwitcherBinding
import org.nordatra.base.utils.ext.args
import org.nordatra.paywalls.experiments.SwitcherInTariffExperiment
import org.nordatra.uikit.extensions.dpToPx
import org.koin.android.ext.android.inject

class LearnMoreSwitcherFragment : Fragment() {

    private val fragmentContext: LearnMoreContext by args(ARG_LEARN_MORE_CONTEXT)
    private val switcherInTariffExperiment: SwitcherInTariffExperiment by inject()
    /**
     * Set in onViewCreated before any callback can read it, and read by onDestroyView for the
     * close event.
     */
    private lateinit var currentCard: LearnMoreCard

    /**
     * Analytic values already reported as slides. It lives on the fragment, not the view, so a
     * recreated view does not report them again.
     */
    private val trackedCards = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_learn_more_switcher, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws if the context has no cards; the pager and indicator both assume at least one.
        currentCard = fragmentContext.cards.first()
        val binding = FragmentLearnMoreSwitcherBinding.bind(view)
        binding.root.setOnClickListener { } // чтобы клики не попадали в основной экран
        binding.backButton.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        binding.learnMoreViewPager.adapter = LearnMorePagerAdapter(this, fragmentContext.cards)
        binding.dotsIndicator.apply {
            setSlideMode(3)
            setIndicatorStyle(0)
            setSliderHeight(8.dpToPx.toFloat())
            setSliderWidth(8.dpToPx.toFloat())
            // Must match the adapter's item count, or the dots and pages fall out of step.
            setPageSize(fragmentContext.cards.size)
            notifyDataChanged()
        }
        binding.learnMoreViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                binding.dotsIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            // Example: with cards A and B, swiping A, B, A reports slides for A and B once each;
            // returning to A only moves currentCard.
            override fun onPageSelected(position: Int) {
                currentCard = fragmentContext.cards[position]
                val analyticValue = fragmentContext.cards[position].analyticValue
                val alreadyTracked = analyticValue in trackedCards
                if (!alreadyTracked) {
                    trackedCards += analyticValue
                    switcherInTariffExperiment.trackBuyScreenInfoSlide(
                        referer = fragmentContext.referer,
                        typeDay = fragmentContext.typeDay,
                        infoSection = analyticValue,
                        activeTariff = fragmentContext.currentPlan
                    )
                }
                binding.dotsIndicator.onPageSelected(position)
            }
        })

        // Sent once per view creation, after the callbacks are registered.
        switcherInTariffExperiment.trackBuyScreenInfoOpen(
            referer = fragmentContext.referer,
            typeDay = fragmentContext.typeDay,
            activeTariff = fragmentContext.currentPlan
        )
    }

    override fun onDestroyView() {
        // Reports the last selected card, or the first card if the user never swiped.
        val currentCardValue = currentCard.analyticValue
        switcherInTariffExperiment.trackBuyScreenInfoClose(
            referer = fragmentContext.referer,
            typeDay = fragmentContext.typeDay,
            infoSection = currentCardValue,
            activeTariff = fragmentContext.currentPlan
        )
        super.onDestroyView()
    }

    companion object {

        const val TAG = "LearnMoreSwitcherFragment"

        private const val ARG_LEARN_MORE_CONTEXT = "ARG_LEARN_MORE_CONTEXT"

        /**
         * The key must match the one the args delegate reads.
         */
        fun newInstance(context: LearnMoreContext) = LearnMoreSwitcherFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_LEARN_MORE_CONTEXT, context)
            }
        }
    }
}
