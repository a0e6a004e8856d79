/*
 * Shows the failure screen for a MegafonFailureContext and forwards user actions to a
 * RouterPresenter. newInstance stores the context in the arguments, the delegate reads it back,
 * and Koin receives it as the presenter's construction parameter. A fragment built without
 * newInstance therefore has no context, and the delegate throws when it is read. Once the view
 * exists, the fragment maps three buttons and system back to FeedbackEvent values, reports the
 * screen as shown, and pads the root by the window insets. Destroying the view reports the screen
 * hidden.
 */
package org.nordatra.support.operators.megafon.presentation.failure.view

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.common.R
import org.nordatra.support.operators.common.databinding.OperatorsFailureFragmentBinding
import org.nordatra.support.operators.megafon.presentation.failure.MegafonFailureContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.FeedbackEvent
import unnamed.RouterPresenter
import unnamed.WindowInsetsHelper
import unnamed.viewBinding

internal class MegafonFailureFragment : Fragment(R.layout.operators_failure_fragment) {
    companion object MegafonFailureFragmentFactory {
        /**
         * newInstance writes under this key and the fragmentContext delegate reads under it, so
         * both must use the same key.
         */
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        fun newInstance(context: MegafonFailureContext): MegafonFailureFragment {
            return MegafonFailureFragment().apply {
                arguments = bundleOf(ARG_CONTEXT to context)
            }
        }
    }

    private val fragmentContext: MegafonFailureContext by ArgumentDelegate(
        MegafonFailureContextDelegate(ARG_CONTEXT, null)
    )

    /**
     * Koin resolves this lazily, and the first real access is onScreenShown in onViewCreated,
     * which is when fragmentContext gets read.
     */
    private val viewModel by viewModel<RouterPresenter> {
        parametersOf(fragmentContext)
    }

    private val binding by viewBinding(OperatorsFailureFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        viewModel.onScreenShown()
        // Only vertical insets become padding, and left and right are forced to zero on every
        // inset pass.
        binding?.root?.let { root ->
            WindowInsetsHelper.setOnApplyInsetsListener(root) { insets ->
                binding?.root?.updatePadding(
                    left = 0,
                    top = WindowInsetsHelper.topInset(insets),
                    right = 0,
                    bottom = WindowInsetsHelper.bottomInset(insets)
                )
                insets
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with onScreenShown, so each view instance produces one shown and one hidden call.
        viewModel.onScreenHidden()
    }

    private fun bindClickListeners() {
        binding?.buttonOne?.setOnClickListener(::onButtonOneClicked)
        binding?.buttonTwo?.setOnClickListener(::onButtonTwoClicked)
        binding?.buttonThree?.setOnClickListener(::onButtonThreeClicked)
        // The callback is bound to viewLifecycleOwner, so it is dropped with the view, and back
        // sends Close, the same event as button three.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.handleEvent(FeedbackEvent.Close)
        }
    }

    private fun onButtonOneClicked(view: View) {
        viewModel.handleEvent(FeedbackEvent.Back)
    }

    private fun onButtonTwoClicked(view: View) {
        viewModel.handleEvent(FeedbackEvent.ContactUs)
    }

    private fun onButtonThreeClicked(view: View) {
        viewModel.handleEvent(FeedbackEvent.Close)
    }
}
