/*
 * Shows a statistics-collect screen that starts the background load worker on creation, using the
 * start point from its arguments, and forwards every exit to the presenter. The close button,
 * system back and collect button are all routed to the presenter. Both the worker start and the
 * Koin-resolved presenter read the same argument object, so the fragment must be built through
 * newInstance.
 */
package org.nordatra.appusage.parent.presentation.collect

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.service.StatisticsLoadWorker
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.newarch.permissions.argument
import unnamed.StatisticParentCollectFragmentBinding
import unnamed.SettingsStatsPresenter
import unnamed.StatisticsCollectContext
import unnamed.applyTopInsetMargin
import unnamed.viewBinding

class StatisticsCollectFragment : Fragment(R.layout.statistic_parent_collect_fragment) {

    private val binding by viewBinding(StatisticParentCollectFragmentBinding::bind)

    private val viewModel by viewModel<SettingsStatsPresenter> { parametersOf(fragmentContext) }

    private val fragmentContext by argument<StatisticsCollectContext>(field = ARG_CONTEXT)

    companion object {
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        fun newInstance(context: StatisticsCollectContext): StatisticsCollectFragment {
            return StatisticsCollectFragment().apply {
                arguments = bundleOf(ARG_CONTEXT to context)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate also runs after recreation from saved state, so start is called again in that
        // case.
        StatisticsLoadWorker.start(requireContext(), fragmentContext.loadFrom)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // binding is nullable, so each view access is skipped when it is null.
        binding?.container?.applyTopInsetMargin()
        binding?.root?.setOnClickListener(::onRootClicked)
        binding?.collectButton?.setOnClickListener(::onCollectButtonClicked)
        binding?.closeButton?.setOnClickListener(::onCloseButtonClicked)

        // The callback is bound to viewLifecycleOwner and removed with the view, and back behaves
        // exactly like the close button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onCloseClicked()
            }
        })
    }

    // Intentionally empty: the root only consumes clicks.
    private fun onRootClicked(view: View) {
    }

    /**
     * The collect button calls onBackLaterClicked, not a separate collect action.
     */
    private fun onCollectButtonClicked(view: View) {
        viewModel.onBackLaterClicked()
    }

    private fun onCloseButtonClicked(view: View) {
        viewModel.onCloseClicked()
    }
}
