/*
 * Popup dialog that lets the user pick one of three watch interval modes for a child whose id
 * comes from the fragment arguments. Check changes and the action button go to the view model. The
 * dialog renders each state it emits: titles, mode blocks, the current selection and whether
 * saving is enabled. Effects either just dismiss it or first publish the chosen mode's ordinal as
 * a fragment result. Both collectors start before loadInitialState is called, so the first state
 * and any early effect are received.
 */
package org.nordatra.geomode.presentation.screen.selector

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.support.geomode.R
import org.nordatra.support.geomode.databinding.DialogSelectorBinding
import org.nordatra.tenetds.classic.PopupDialog
import org.nordatra.tenetds.classic.UniversalBlock
import unnamed.WatchIntervalMode
import unnamed.viewBinding

internal class SelectorDialog : PopupDialog(R.layout.dialog_selector) {

    companion object {
        /**
         * Build the dialog through this factory so that childIdLazy finds the "childId" argument.
         */
        fun newInstance(childId: String) = SelectorDialog().apply {
            arguments = bundleOf(
                "childId" to childId,
            )
        }
    }

    override val cancelableOnBack = true

    private val viewBinding by viewBinding(DialogSelectorBinding::bind)

    // Resolved from the fragment's own store and scope, with the child id as parameter
    private val viewModel: SelectorViewModel by viewModel { parametersOf(childIdLazy) }

    /**
     * Throws when the argument is missing. It is first read when the view model is created, which
     * happens on the first viewModel access in onViewCreated.
     */
    private val childIdLazy: String by lazy {
        requireArguments().getString("childId") ?: throw Exception("Child id is required")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each block starts hidden and is shown by bindItem only once the state contains its mode.
        // Modes absent from every state keep their block hidden.
        viewBinding?.normalItem?.apply {
            setOnCheckedChangeListener { _, checked ->
                viewModel.onNormalModeChecked(checked)
            }
            visibility = View.GONE
        }
        viewBinding?.mediumItem?.apply {
            setOnCheckedChangeListener { _, checked ->
                viewModel.onMiddleModeChecked(checked)
            }
            visibility = View.GONE
        }
        viewBinding?.batteryItem?.apply {
            setOnCheckedChangeListener { _, checked ->
                viewModel.onBatteryModeChecked(checked)
            }
            visibility = View.GONE
        }
        // The action button asks the view model to save. Closing follows only through an effect.
        viewBinding?.buttonAction?.setOnClickListener(this::onCloseClicked)
        viewModel.state.collectWithLifecycle(viewLifecycleOwner, object : FlowCollector<SelectorState> {
            override suspend fun emit(state: SelectorState) {
                viewBinding?.descriptionTextView?.setTitle(state.title)

                // Because bindItem skips visible blocks, each block takes its texts and bitmaps
                // from the first matching item only. Later changes to that item are not shown.
                state.items.find { it.mode == WatchIntervalMode.NORMAL }?.let { viewBinding?.normalItem?.bindItem(it) }
                state.items.find { it.mode == WatchIntervalMode.MIDDLE }?.let { viewBinding?.mediumItem?.bindItem(it) }
                state.items.find { it.mode == WatchIntervalMode.BATTERY }?.let { viewBinding?.batteryItem?.bindItem(it) }

                // Any other mode, or no mode, leaves every block's checked state as it is.
                val checkedItem = when (state.mode) {
                    WatchIntervalMode.NORMAL -> viewBinding?.normalItem
                    WatchIntervalMode.MIDDLE -> viewBinding?.mediumItem
                    WatchIntervalMode.BATTERY -> viewBinding?.batteryItem
                    else -> null
                }
                // Only an unchecked block is set, so repeated emissions of the same mode do not
                // call setChecked again. Other blocks are not unchecked here.
                if (checkedItem != null && !checkedItem.isButtonChecked()) {
                    checkedItem.setChecked(true)
                }
                viewBinding?.buttonAction?.isEnabled = state.isSaveEnabled
                // With an empty item list the whole group is hidden, even when a mode is set.
                viewBinding?.modeGroup?.visibility = if (state.items.isEmpty()) View.GONE else View.VISIBLE
            }
        })
        viewModel.effect.collectWithLifecycle(viewLifecycleOwner, object : FlowCollector<SelectorEvent> {
            override suspend fun emit(event: SelectorEvent) {
                when (event) {
                    // A plain close sets no fragment result, so the opener receives nothing under
                    // "key_request".
                    SelectorEvent.Close -> dismiss()
                    is SelectorEvent.CloseWithResult -> {
                        // The opener must listen on "key_request" and read the mode's ordinal from
                        // "key_result". The result is set before dismiss().
                        setFragmentResult(
                            "key_request",
                            bundleOf("key_result" to event.mode.ordinal)
                        )
                        dismiss()
                    }
                }
            }
        })

        // Runs after both collectors are launched, so the initial state and any early effect are
        // collected.
        viewModel.loadInitialState()
    }

    private fun onCloseClicked(v: View) {
        viewModel.onSaveClicked()
    }

    // Fills a block only once, while it is still hidden
    private fun UniversalBlock.bindItem(item: SelectorState.Item) {
        // This early return makes binding one-time for each block.
        if (visibility != View.GONE) return

        visibility = View.VISIBLE
        setTitle(item.title)
        setSubtitle(item.description)
        setIllustrationBitmaps(null, item.selectedBitmap, null, item.defaultBitmap)
    }

    // Collects at once (the main thread's immediate dispatcher), so that nothing the view model sends
    // before the dialog starts is lost; stops with the view.
    private fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, collector: FlowCollector<T>) {
        owner.lifecycleScope.launch { collect(collector) }
    }
}
