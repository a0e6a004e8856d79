/*
 * Shows a popup dialog listing choices for the purchase described by the parameters argument,
 * which is handed to the view model as a Koin parameter. The view model's view state drives the
 * list, the button's visibility and its price through a list of watchers. A
 * DefaultChooseMethodState view event stores a result and dismisses the dialog. Every dismissal
 * tells the view model and publishes the stored result under FRAGMENT_RESULT_KEY, so a caller
 * listens on that key and reads ARG_RESULT from the bundle.
 */
package org.nordatra.sources.billing.purchase.internal.screens.choosemethod

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.setFragmentResult
import org.nordatra.sources.billing.purchase.R
import org.nordatra.sources.billing.purchase.databinding.PurchaseChooseMethodFragmentBinding
import org.nordatra.strings.R as StringsR
import org.nordatra.tenetds.classic.PopupDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ChooseMethodAction
import unnamed.ChooseMethodAdapter
import unnamed.ChooseMethodState
import unnamed.ChooseMethodViewState
import unnamed.ProductPurchaseParams
import unnamed.PurchaseChooseMethodViewModel
import unnamed.Watcher
import unnamed.WatcherList
import unnamed.listComparator
import unnamed.observe
import unnamed.viewBinding

class PurchaseChooseMethodFragment : PopupDialog(R.layout.purchase_choose_method_fragment) {

    private val binding by viewBinding(PurchaseChooseMethodFragmentBinding::bind)

    /**
     * Read from arguments when first accessed, so the fragment must be built through newInstance
     * or the delegate throws.
     */
    private val parameters by ParcelableArgumentDelegate(ARG_PARAMETERS, ProductPurchaseParams::class.java)

    /**
     * The view model is created on first use, which is also when parameters are first read.
     */
    private val viewModel by viewModel<PurchaseChooseMethodViewModel>{
        parametersOf(parameters)
    }

    /**
     * Each click forwards the clicked id as a Select action; the list redraws only when view state
     * sends new items.
     */
    private val adapter by lazy {
        ChooseMethodAdapter(
            onPaymentMethodClick = { id -> viewModel.onAction(ChooseMethodAction.Select(id)) }
        )
    }
    /**
     * Stays Closed unless a view event sets it, so closing by back or outside tap reports
     * Closed.
     */
    private var result: ChooseMethodResult = ChooseMethodResult.Closed

    override val isFullHeight = false

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Dismiss is sent before the result is published, and this runs for event-driven and
        // user-initiated dismissals alike.
        viewModel.onAction(ChooseMethodAction.Dismiss)
        setFragmentResult(FRAGMENT_RESULT_KEY, bundleOf(ARG_RESULT to result))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        binding?.recycler?.adapter = adapter
        binding?.payButton?.setOnClickListener {
            viewModel.onAction(ChooseMethodAction.Cancel)
        }

        val watcherList = WatcherList.build { watcher: Watcher<ChooseMethodViewState> ->
            watcher.watch(ChooseMethodViewState::items, listComparator()) { items ->
                adapter.submitItems(items)
            }

            watcher.watch(ChooseMethodViewState::isButtonVisible) { value ->
                binding?.buttonContainer?.isVisible = value
                // Hiding the button clears the recycler's padding on every side; showing it again
                // leaves the padding at zero.
                if (!value) binding?.recycler?.updatePadding(0,0,0,0)
            }

            watcher.watch(ChooseMethodViewState::priceOnButton) { value ->
                binding?.payButton?.text = getString(StringsR.string.btn_pay_with, value)
            }
        }
        // Held per view creation, so a recreated view starts from null and every callback runs
        // again.
        var previousState: ChooseMethodViewState? = null
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            val previous = previousState
            // A watcher is notified on the first state and afterwards only when its comparator accepts the change
            for (entry in watcherList) {
                val selector = entry.selector
                val value = selector(state)
                // Example: when items change from one entry to two and listComparator returns
                // true, submitItems receives the new list; when it returns false, the loop skips
                // to the next watcher.
                if (previous != null && !entry.comparator(selector(previous), value)) {
                    continue
                }
                entry.callback(value)
            }
            // Stored only after every watcher has run, so all of them compare against the same
            // previous state.
            previousState = state
        }

        // Each emission carries a collection of events; only DefaultChooseMethodState events act,
        // and any other kind is ignored.
        viewModel.viewEvents.observe(viewLifecycleOwner) { viewEvents ->
            viewEvents.forEach { event ->
                when (event) {
                    is ChooseMethodState.DefaultChooseMethodState -> {
                        // Set before dismiss() so onDismiss publishes this result instead of
                        // Closed.
                        result = event.result
                        dismiss()
                    }
                    else -> {}
                }
            }
        }
    }

    companion object {

        /**
         * Private because only newInstance writes this key and the parameters delegate reads it.
         */
        private const val ARG_PARAMETERS = "ARG_PARAMETERS"
        const val ARG_RESULT = "ARG_RESULT"
        /**
         * Callers register their fragment result listener with this key.
         */
        const val FRAGMENT_RESULT_KEY = "PurchaseChooseMethodFragment"

        fun newInstance(parameters: ProductPurchaseParams) =
            PurchaseChooseMethodFragment().apply {
                arguments = bundleOf(
                    ARG_PARAMETERS to parameters
                )
            }
    }
}
