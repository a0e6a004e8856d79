/*
 * Shows the onboarding pages in a ViewPager2 inside a popup dialog, with a page indicator and a
 * next button. View input (page selection, next taps, dismissal) is sent to the view model as
 * OnboardingAction events. The view model's state is applied back to the view through a list of
 * watchers, so the button text and current page follow the state. The pager is built from the
 * first state after the view is created. An Outcome.Success action closes the dialog.
 */
package org.nordatra.appusage.parent.presentation.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.impl.databinding.StatisticParentOnboardingFragmentBinding
import org.nordatra.appusage.parent.presentation.onboarding.pages.StatisticsOnboardingPagesAdapter
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Outcome
import unnamed.WatcherList
import unnamed.observe
import unnamed.stateComparator
import unnamed.viewBinding

class StatisticsOnboardingFragment() : PopupDialog(R.layout.statistic_parent_onboarding_fragment) {

    private val binding by viewBinding(StatisticParentOnboardingFragmentBinding::bind)

    private val viewModel: StatisticsOnboardingViewModel by viewModel()

    /**
     * The pager's current item is the position sent, and nothing is sent once the binding is gone.
     */
    private val onNextClicked: (View) -> Unit = { _ ->
        binding?.let { current ->
            viewModel.onEvent(OnboardingAction.NextClicked(current.pager.currentItem))
        }
    }

    private fun initPager(state: OnboardingState): ViewPager2? {
        return binding?.pager?.apply {
            adapter = StatisticsOnboardingPagesAdapter(this@StatisticsOnboardingFragment, state.pages)
            // Registered only together with the adapter, so each page change is reported once per
            // view.
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    // Scroll offsets are forwarded so the indicator moves during a drag, not only
                    // after it settles.
                    binding?.indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                override fun onPageSelected(position: Int) {
                    binding?.indicator?.onPageSelected(position)
                    // The view model then sets activePage and the button text for this position.
                    viewModel.onEvent(OnboardingAction.PageSelected(position))
                }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This also runs after the dismiss triggered by Success, so a completed flow is reported
        // as closed too.
        viewModel.onEvent(OnboardingAction.OnDismissed)
    }

    companion object {
        fun create(): StatisticsOnboardingFragment = StatisticsOnboardingFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.nextButton?.setOnClickListener(onNextClicked)

        val stateWatchers = WatcherList.create<OnboardingState> {
            // The pager is set up only once, on the first state that arrives without an adapter
            onChanged({ it }, stateComparator()) { state ->
                if (binding?.pager?.adapter == null) {
                    initPager(state)
                    // The indicator's page count comes from the same page list the adapter was
                    // built with.
                    binding?.indicator?.setPageCount(state.pages.size)
                }
            }
            // Text and page watchers react only to their own field, so a state change that leaves
            // them equal does not touch the view.
            onChanged(OnboardingState::buttonText) { text -> binding?.nextButton?.text = text }
            onChanged(OnboardingState::activePage) { index -> binding?.pager?.setCurrentItem(index) }
        }
        // This is local to the view, so after the view is recreated the first state counts as new
        // and rebuilds the pager on the fresh binding.
        var previousState: OnboardingState? = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val previous = previousState
            // Every watcher fires on the first state, later only when its comparator reports a change
            for (watcher in stateWatchers) {
                val selected = watcher.selector(state)
                // The selector is applied to the old state as well, so the comparator compares
                // values of the same field.
                if (previous == null || watcher.comparator(watcher.selector(previous), selected)) {
                    watcher.callback(selected)
                }
            }
            previousState = state
        }
        viewModel.actions.observe(viewLifecycleOwner) { actions ->
            actions.forEach { action ->
                when (action) {
                    is Outcome -> {
                        // Any other outcome is ignored and the dialog stays open.
                        if (action == Outcome.Success) {
                            dismiss()
                        }
                    }
                }
            }
        }
    }
}
