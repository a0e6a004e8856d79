/*
 * Shows a purchase error dialog driven by a BuyErrorState that newInstance stores in the fragment
 * arguments. The argument delegate reads that state back, and the Koin view model is created with
 * it as a parameter. Clicks on the buttons and the background are sent to the view model as
 * actions. Its view state is compared field by field to update texts and visibility. Result events
 * are handed to the parent through setFragmentResult under a fixed request key.
 */
package org.nordatra.sources.billing.purchase.internal.screens.error

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.reflect.KProperty
import org.nordatra.sources.billing.purchase.R
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.BuyErrorState
import unnamed.DialogContent
import unnamed.Outcome
import unnamed.PurchaseErrorAction
import unnamed.PurchaseErrorEvent
import unnamed.PurchaseErrorFragmentBinding
import unnamed.PurchaseErrorViewModel
import unnamed.WatcherList
import unnamed.observe
import unnamed.viewBinding

class PurchaseErrorFragment : Fragment(R.layout.purchase_error_fragment) {

    /**
     * Reads the state stored under ARG_PARAMETERS: a value of another type throws the
     * ClassCastException below, and a missing value fails at the final cast.
     */
    private val parameters: BuyErrorState by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val key = ARG_PARAMETERS
        val value = thisRef.arguments?.get(key)
        if (value != null && value !is BuyErrorState) {
            throw ClassCastException("Property for $key has different class type")
        }
        value as BuyErrorState
    }
    private val binding by viewBinding(PurchaseErrorFragmentBinding::bind)
    /**
     * Creating the view model reads the arguments, so the fragment must be built through
     * newInstance before the view model is first used.
     */
    private val viewModel by viewModel<PurchaseErrorViewModel> { parametersOf(parameters) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.primaryButton?.setOnClickListener { viewModel.onEvent(PurchaseErrorAction.PrimaryButtonClick) }
        binding?.payOtherButton?.setOnClickListener { viewModel.onEvent(PurchaseErrorAction.PayOtherClick) }
        binding?.secondaryButton?.setOnClickListener { viewModel.onEvent(PurchaseErrorAction.SecondaryButtonClick) }
        binding?.root?.setOnClickListener { viewModel.onEvent(PurchaseErrorAction.Root) }
        // consumes clicks on the content so they don't reach the root
        binding?.content?.setOnClickListener {  }

        // Each entry pairs a getter on DialogContent with a callback that writes the value into
        // the view.
        val watchers = WatcherList.create<DialogContent> {
            onChange(DialogContent::title) { binding?.title?.text = it }
            onChange(DialogContent::description) { binding?.description?.text = it }
            onChange(DialogContent::secondaryButton) { binding?.secondaryButton?.text = it }
            onChange(DialogContent::isPayOtherVisible) { binding?.payOtherButton?.isVisible = it }
        }
        // Kept per view, so a recreated view applies every field again on its first state.
        var previous: DialogContent? = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val last = previous
            // notifies on the first state and afterwards only where a field has changed
            for (entry in watchers) {
                val getter = entry.getter
                val value = getter(state)
                // For example, if only the title differs from the last state, only the title
                // callback runs.
                if (last == null || entry.hasChanged(getter(last), value)) {
                    entry.callback(value)
                }
            }
            previous = state
        }

        // Actions arrive as a collection and are handled in order.
        viewModel.actions.observe(viewLifecycleOwner) { actions ->
            for (action in actions) {
                when (action) {
                    Outcome.Success -> {
                        // do nothing
                    }

                    is PurchaseErrorEvent.Result -> setFragmentResult(
                        REQUEST_KEY,
                        bundleOf(
                            KEY_RESULT to action.payload
                        )
                    )
                }
            }
        }
    }

    companion object {

        private const val ARG_PARAMETERS = "ARG_PARAMETERS"
        private const val KEY_RESULT = "RESULT_KEY"
        private const val REQUEST_KEY = "PurchaseErrorFragment"

        /**
         * The only path shown that fills ARG_PARAMETERS, which the parameters delegate requires.
         */
        fun newInstance(parameters: BuyErrorState): PurchaseErrorFragment =
            PurchaseErrorFragment().also {
                it.arguments = bundleOf(
                    ARG_PARAMETERS to parameters
                )
            }
    }
}
