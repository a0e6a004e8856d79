/*
 * Shows the failure screen: it reads a Tele2FailureContext from its arguments and hands it to a
 * Koin-built Tele2FailureViewModel. It then forwards the retry, support and close buttons and the
 * system back press to that view model as FailureEvent values. The view model is told when the
 * view is created and destroyed, and the listeners are set before the created call.
 */
package org.nordatra.support.operators.tele2.screens.failure.view

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.tele2.R
import org.nordatra.support.operators.tele2.databinding.Tele2FailureFragmentBinding
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureContext
import org.nordatra.support.operators.tele2.screens.failure.Tele2FailureViewModel
import org.nordatra.support.operators.tele2.screens.failure.FailureEvent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.nordatra.app.newarch.permissions.argument
import unnamed.viewBinding

class Tele2FailureFragment : Fragment(R.layout.tele2_failure_fragment) {

    private val binding by viewBinding(Tele2FailureFragmentBinding::bind)
    /**
     * Read from the same key that create writes, so the two strings must stay identical.
     */
    private val fragmentContext by argument<Tele2FailureContext>("ARG_CONTEXT")
    /**
     * The parameter lambda runs when viewModel is first used, so the context is read from the
     * arguments at that point.
     */
    private val viewModel by viewModel<Tele2FailureViewModel> { parametersOf(fragmentContext) }

    private fun setUpListeners() {
        binding?.retryButton?.setOnClickListener {
            viewModel.handleEvent(FailureEvent.Retry)
        }

        binding?.supportButton?.setOnClickListener {
            viewModel.handleEvent(FailureEvent.Support)
        }

        binding?.closeButton?.setOnClickListener {
            viewModel.handleEvent(FailureEvent.Close)
        }

        // Tied to viewLifecycleOwner, so the callback is dropped with the view and added again on
        // each onViewCreated; back sends the same event as the close button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.handleEvent(FailureEvent.Close)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onViewDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()
        viewModel.onViewCreated()
    }

    companion object {
        fun create(context: Tele2FailureContext) = Tele2FailureFragment().apply {
            arguments = bundleOf(
                "ARG_CONTEXT" to context
            )
        }
    }
}
