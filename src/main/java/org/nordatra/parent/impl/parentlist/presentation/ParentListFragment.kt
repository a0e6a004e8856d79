/*
 * Shows a list of parents from ParentListViewModel in a recycler, switching a two-child state
 * switcher between the list (child 0) and an error layout (child 1). onViewCreated wires the
 * toolbar, retry and help buttons to the view model and collects the loading and state flows
 * against the view lifecycle. Each state is drawn by one of three private methods. onStart asks
 * the view model to retry whenever the fragment starts, and navigator records error screens and
 * retry taps.
 */
package org.nordatra.parent.impl.parentlist.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import org.nordatra.family.parent.impl.R
import org.nordatra.family.parent.impl.databinding.FragmentParentListBinding
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.IllustrationType
import unnamed.ItemAdapter
import unnamed.ItemSpacingDecoration
import unnamed.Parent
import unnamed.ParentListViewModel
import unnamed.ParentsListAnalytics
import unnamed.ParentsState
import unnamed.collectWhenStarted
import unnamed.resolveText
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

internal class ParentListFragment : Fragment(R.layout.fragment_parent_list) {

    companion object {

        fun newInstance(): ParentListFragment {
            return ParentListFragment()
        }
    }

    private val binding by viewBinding(FragmentParentListBinding::bind)

    private val viewModel by viewModel<ParentListViewModel>()
    private val navigator by inject<ParentsListAnalytics>()

    /**
     * Created in onViewCreated before the state flow is collected, so showParents always finds it
     * initialized.
     */
    private lateinit var parentListAdapter: ItemAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        parentListAdapter = ItemAdapter()

        // If binding is null, the listeners and the loading collector are skipped, but the state
        // collector below still runs.
        binding?.let { b ->
            b.toolbar.setNavigationOnClickListener { viewModel.goBack() }

            b.recycler.run {
                adapter = parentListAdapter
                layoutManager = LinearLayoutManager(context)
                addItemDecoration(ItemSpacingDecoration())
            }

            b.errorLayout.retryButton.setDebouncedClickListener {
                viewModel.refresh()

                navigator.trackTryAgainClick()
            }
            // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
            viewModel.loading.collectWhenStarted(viewLifecycleOwner) { isLoading ->
                b.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
            b.helpButton.setDebouncedClickListener {
                viewModel.openSupport()
            }
        }

        // Empty shows the load error and Unknown the no-internet error. Each such emission also
        // fires its analytics event, so a repeated state is tracked again.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            when (state) {
                is ParentsState.Empty -> {
                    showLoadError()
                    navigator.trackErrorScreen()
                }
                is ParentsState.Unknown -> {
                    showNoInternetError()
                    navigator.trackInternetErrorScreen()
                }
                is ParentsState.Parents -> showParents(state.parents)
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, including a return from the background, after the collectors from
        // onViewCreated exist.
        viewModel.retry()
    }

    private fun showNoInternetError() {
        binding?.let { b ->
            b.helpButtonsBlock.visibility = View.GONE

            // Advances only from child 0, so repeated errors stay on the error layout instead of
            // cycling the switcher.
            if (b.stateSwitcher.displayedChild == 0) {
                b.stateSwitcher.showNext()
            }

            b.errorLayout.illustrationView.setIllustrationType(
                IllustrationType.CR_SEEN_SOME_SHIT_ERROR
            )
            b.errorLayout.titleView.setTitle(
                requireContext().resolveText(R.string.parent_list_no_internet_error_title)
            )
            b.errorLayout.titleView.setSubtitle(
                requireContext().resolveText(R.string.parent_list_no_internet_error_subtitle)
            )
        }
    }

    private fun showLoadError() {
        binding?.let { b ->
            b.helpButtonsBlock.visibility = View.GONE

            if (b.stateSwitcher.displayedChild == 0) {
                b.stateSwitcher.showNext()
            }

            b.errorLayout.illustrationView.setIllustrationType(
                IllustrationType.CR_CONFUSION
            )
            b.errorLayout.titleView.setTitle(
                requireContext().resolveText(R.string.parent_list_load_error_title)
            )
            b.errorLayout.titleView.setSubtitle(
                requireContext().resolveText(R.string.parent_list_load_error_subtitle)
            )
        }
    }

    private fun showParents(parents: List<Parent>) {
        binding?.let { b ->
            b.helpButtonsBlock.visibility = View.VISIBLE

            // Mirrors the error check: it steps back only when child 1 is shown.
            if (b.stateSwitcher.displayedChild == 1) {
                b.stateSwitcher.showPrevious()
            }
        }

        // This sits outside the binding check, so the adapter gets the list even when binding is
        // null.
        parentListAdapter.submitList(parents)
    }
}
