/*
 * Shows the success screen and relays its two actions to a MegafonSuccessPresenter, which Koin
 * resolves without parameters. When the view is created, the continue button and system back are
 * mapped to FunctionsEvent values and the root is padded by the top and bottom insets. Only after
 * that is the screen reported shown, and onDestroyView reports it hidden.
 */
package org.nordatra.support.operators.megafon.presentation.success.view

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.common.R
import org.nordatra.support.operators.common.databinding.OperatorsSuccessFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.FunctionsEvent
import unnamed.MegafonSuccessPresenter
import unnamed.WindowInsetsHelper
import unnamed.viewBinding

internal class MegafonSuccessFragment : Fragment(R.layout.operators_success_fragment) {
    companion object MegafonSuccessFragmentFactory

    private val viewModel by viewModel<MegafonSuccessPresenter>()
    private val binding by viewBinding(OperatorsSuccessFragmentBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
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
        // Unlike the failure screen, shown is reported after the listeners and insets are set up.
        viewModel.onScreenShown()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onScreenHidden()
    }

    private fun bindClickListeners() {
        binding?.continueButton?.setOnClickListener(::onContinueClicked)

        // While the view lives, back is sent to the presenter as OnBackClicked rather than handled
        // by the default dispatcher behaviour.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.handleEvent(FunctionsEvent.OnBackClicked)
        }
    }

    private fun onContinueClicked(view: View) {
        viewModel.handleEvent(FunctionsEvent.OnNextClicked)
    }
}
