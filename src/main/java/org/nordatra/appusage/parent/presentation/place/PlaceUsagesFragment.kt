/*
 * Shows one place's usage list for a child, driven by a view model that gets the child id, place
 * id and period in days from the arguments bundle. newInstance stores these under
 * "ARG_PARAMETERS", the args delegate reads them back, and Koin builds the view model with them.
 * onViewCreated sets up the recycler and toolbar, then collects the view model's flows with the
 * view lifecycle owner, so the list, title, error panel, dialogs and block menu follow view-model
 * state. Row clicks, retry buttons and navigation all call back into the view model.
 */
package org.nordatra.appusage.parent.presentation.place

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.reflect.KProperty
import org.nordatra.appusage.parent.impl.R
import org.nordatra.appusage.parent.presentation.showBlockMenu
import org.nordatra.tenetds.classic.SelfcloseDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.BackgroundType
import unnamed.ErrorType2 as ErrorType
import unnamed.FragmentPlaceUsagesBinding
import unnamed.IllustrationType
import unnamed.PlaceUsagesArguments
import unnamed.PlaceUsagesViewModel
import unnamed.UsagesAdapter
import org.nordatra.appusage.parent.presentation.root.list.UsagesItem
import unnamed.collectWhenStarted
import unnamed.dpToPxInt
import unnamed.viewBinding

class PlaceUsagesFragment : Fragment(R.layout.fragment_place_usages) {

    // Reads the screen parameters from the fragment's arguments bundle
    private val args: PlaceUsagesArguments by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = "ARG_PARAMETERS"
        // The key must match the one newInstance writes; a missing entry gives null here, which
        // then fails at the cast below.
        val value = thisRef.arguments?.get(key)
        // A value of another type is rejected with the key named in the message, rather than
        // failing later.
        if (value != null && value !is PlaceUsagesArguments) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as PlaceUsagesArguments
    }

    /**
     * Koin's delegate is lazy, so args are read only on first access, which needs the arguments
     * bundle to be set by then.
     */
    private val viewModel: PlaceUsagesViewModel by viewModel { parametersOf(args) }
    /**
     * Lazy, so the adapter exists only once the view model is needed, and the adapter's two click
     * callbacks reach the view model.
     */
    private val adapter: UsagesAdapter by lazy {
        UsagesAdapter(viewModel::onAppClicked, viewModel::onAppLockClicked)
    }
    private val binding: FragmentPlaceUsagesBinding? by viewBinding(FragmentPlaceUsagesBinding::bind)

    override fun onResume() {
        super.onResume()

        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With a null binding no view setup or flow collection happens at all.
        binding?.apply {
            toolbar.setNavigationOnClickListener(::onNavigationClicked)

            appsRecycler.apply {
                // The qualified this is needed because inside apply a bare adapter would name the
                // RecyclerView's own adapter property.
                adapter = this@PlaceUsagesFragment.adapter
                layoutManager = LinearLayoutManager(requireContext())
                // The decoration holds the same adapter so its spacing follows the adapter's
                // current list.
                addItemDecoration(
                    StorageUsagesDecoration(this@PlaceUsagesFragment.adapter)
                )
            }

            viewModel.isAppBoughtStateFlow.collectWhenStarted(viewLifecycleOwner) { progressBar.isVisible = it }

            viewModel.items.collectWhenStarted(viewLifecycleOwner) { adapter.submitList(it) }
            viewModel.titleFlow.collectWhenStarted(viewLifecycleOwner) { toolbar.title = it }
            // A null error hides the panel; each error type sets its own background, illustration,
            // texts and retry handler, and both handlers reload.
            viewModel.errorFlow.collectWhenStarted(viewLifecycleOwner) { errorType ->
                when (errorType) {
                    ErrorType.NO_INTERNET -> {
                        errorLayout.isVisible = true
                        errorGraphicBlock.setBackgroundType(BackgroundType.BLOCKER)
                        errorGraphicBlock.setIllustrationType(IllustrationType.CR_SEEN_SOME_SHIT_ERROR)
                        errorTextCombo.setTitle(getString(R.string.statistics_loading_error_title))
                        errorTextCombo.setSubtitle(getString(R.string.statistics_loading_error_subtitle))
                        retryButton.setOnClickListener(::onErrorRetry)
                    }
                    ErrorType.SERVICE_ERROR -> {
                        errorLayout.isVisible = true
                        errorGraphicBlock.setBackgroundType(BackgroundType.WARNING)
                        errorGraphicBlock.setIllustrationType(IllustrationType.CR_CONFUSION)
                        errorTextCombo.setTitle(getString(R.string.statistics_loading_unavailable_title))
                        errorTextCombo.setSubtitle(getString(R.string.statistics_loading_unavailable_subtitle))
                        retryButton.setOnClickListener(::onUnavailableRetry)
                    }
                    null -> errorLayout.isVisible = false
                }
            }

            viewModel.placeName.collectWhenStarted(viewLifecycleOwner) { message ->
                SelfcloseDialog.show(childFragmentManager, null, null, false, message)
            }

            // Each click carries the app and a Y position, used to place the block menu over the
            // recycler; a chosen option goes back with the same app.
            viewModel.appClicks.collectWhenStarted(viewLifecycleOwner) { (app, clickY) ->
                showBlockMenu(
                    appsRecycler,
                    app,
                    clickY,
                    { viewModel.onAppUsageClick(app, it) },
                    viewModel::onLockSelectorDismissed
                )
            }
        }
    }

    private fun onNavigationClicked(view: View) = viewModel.openPhoneBlock()

    private fun onUnavailableRetry(view: View) = viewModel.reload()

    private fun onErrorRetry(view: View) = viewModel.reload()

    private class StorageUsagesDecoration(private val adapter: UsagesAdapter) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // A negative position means the view has no adapter position, so it returns without
            // setting offsets.
            if (position < 0) return
            outRect.apply {
                left = dpToPxInt(16)
                right = dpToPxInt(16)
                // The top gap depends on the previous row: the first row gets 12dp, a row after a
                // Header 32dp, an App after an App 8dp, anything else 12dp.
                top = (position - 1).takeIf { it >= 0 }
                    ?.let { previousPosition ->
                        val previous = adapter.currentList[previousPosition]
                        val current = adapter.currentList[position]
                        when {
                            previous is UsagesItem.Header -> dpToPxInt(32)
                            previous is UsagesItem.App && current is UsagesItem.App -> dpToPxInt(8)
                            else -> dpToPxInt(12)
                        }
                    } ?: dpToPxInt(12)
                // For [Header, App, App] the tops are 12, 32 and 8dp and the bottoms 0, 0 and
                // 16dp, so only the last row gets bottom space.
                bottom = if (position == adapter.currentList.lastIndex) dpToPxInt(16) else 0
            }
        }
    }

    companion object {

        fun newInstance(childId: String, placeId: Long, periodDays: Int) =
            PlaceUsagesFragment().apply {
                // Uses the same key the args delegate reads, so the two must stay equal.
                arguments = bundleOf("ARG_PARAMETERS" to PlaceUsagesArguments(childId, placeId, periodDays))
            }
    }
}
