/*
 * Runs a code-confirmation screen. Button clicks and code input go to MegafonConfirmViewModel as
 * ConfirmAction events, and each emitted state is drawn back into the views. onViewCreated sets up
 * the listeners and the state observer before it notifies the view model. onDestroyView dismisses
 * the keyboard popup and then notifies the view model. The binding is nullable, so each view
 * access does nothing when it is null.
 */
package org.nordatra.support.operators.megafon.presentation.confirm

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R.layout
import org.nordatra.support.operators.common.R.string
import org.nordatra.support.operators.databinding.MegafonConfirmFragmentNewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.KeyboardHeightPopup
import unnamed.TimerFormatter
import unnamed.observe
import unnamed.viewBinding

class MegafonConfirmFragmentNew : Fragment(layout.megafon_confirm_fragment_new) {

    private val binding: MegafonConfirmFragmentNewBinding? by viewBinding(
        MegafonConfirmFragmentNewBinding::bind,
    )

    private val viewModel: MegafonConfirmViewModel by viewModel()

    private var keyboardHeightProvider: KeyboardHeightPopup? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        observeState()
        // Called last, so the listeners and the state observer are already registered when the
        // view model is notified.
        viewModel.onViewCreated()
    }

    private fun observeState() {
        viewModel.state.observe(viewLifecycleOwner) { state ->
            binding?.titleView?.setTitle(getString(string.operators_megafon_confirm_2_title, state.phone))
            binding?.confirmButton?.isEnabled = state.confirmEnabled
            binding?.progressView?.isVisible = state.progressVisible
            binding?.codeInput?.setInputEnabled(state.inputEnabled)
            binding?.codeContainer?.isVisible = state.inputEnabled
            // The resend button container and the countdown label get opposite visibility, so
            // exactly one of them shows for any state.
            binding?.resendButtonContainer?.isVisible = state.resendVisible
            binding?.resendLabel?.isVisible = !state.resendVisible
            // The countdown text is set even while the label is hidden.
            binding?.resendLabel?.text = getString(
                string.operators_megafon_confirm_2_send_again,
                TimerFormatter.format(state.timer)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the popup that setupListeners creates for this view.
        keyboardHeightProvider?.dismissPopup()
        viewModel.onViewDestroyed()
    }

    private fun setupListeners() {
        binding?.secondaryActionButton?.setOnClickListener {
            viewModel.onEvent(ConfirmAction.SecondaryClick)
        }
        binding?.resendButton?.setOnClickListener {
            viewModel.onEvent(ConfirmAction.ResendClick)
        }
        binding?.confirmButton?.setOnClickListener {
            viewModel.onEvent(ConfirmAction.ConfirmClick)
        }
        // A click on the container sends ThirdClick, which is a different event from the
        // ResendClick sent by the button inside it.
        binding?.resendButtonContainer?.setOnClickListener {
            viewModel.onEvent(ConfirmAction.ThirdClick)
        }
        binding?.codeInput?.setOnCodeInputListener { value, isFilled ->
            viewModel.onEvent(ConfirmAction.CodeEntered(value, isFilled))
        }

        keyboardHeightProvider = KeyboardHeightPopup(requireActivity()).apply {
            setKeyboardHeightListener {
                // The reported keyboard height is ignored, and each change scrolls toward the same
                // fixed y.
                val y = 2000
                binding?.scrollView?.smoothScrollTo(0, y)
            }
        }
    }

    companion object
}
