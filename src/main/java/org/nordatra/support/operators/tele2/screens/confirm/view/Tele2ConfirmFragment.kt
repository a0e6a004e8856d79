/*
 * Shows the Tele2 code confirmation screen and forwards every user input to Tele2ConfirmViewModel
 * as a Tele2ConfirmAction. Button clicks, code entry, link taps and keyboard height changes all
 * feed into that view model. Each emitted UI state then redraws buttons, progress, error, timer
 * and description. onViewCreated wires listeners and state collection before starting the view
 * model, and onDestroyView dismisses the keyboard popup and stops it.
 */
package org.nordatra.support.operators.tele2.screens.confirm.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.tele2.R
import org.nordatra.support.operators.tele2.databinding.Tele2ConfirmFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.KeyboardHeightPopup
import unnamed.Tele2ConfirmAction
import unnamed.Tele2ConfirmViewModel
import unnamed.applyLinkTags
import unnamed.applyUrlColorAndClick
import unnamed.collectWhenStarted
import unnamed.viewBinding

class Tele2ConfirmFragment : Fragment(R.layout.tele2_confirm_fragment) {

    private val binding by viewBinding(Tele2ConfirmFragmentBinding::bind)

    private val viewModel: Tele2ConfirmViewModel by viewModel()

    /**
     * Created in setupListeners and dismissed in onDestroyView; it stays null until the view
     * exists.
     */
    private var keyboardWatcher: KeyboardHeightPopup? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeUiState()
        // Runs last, so listeners and state collection are already in place when the view model
        // starts.
        viewModel.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardWatcher?.dismissPopup()
        viewModel.stop()
    }

    private fun setupListeners() {
        // The binding is nullable, so each of these calls is skipped when it is null.
        binding?.backButton?.setOnClickListener { viewModel.handleAction(Tele2ConfirmAction.BackClicked) }
        binding?.helpButton?.setOnClickListener { viewModel.handleAction(Tele2ConfirmAction.HelpClicked) }
        binding?.confirmButton?.setOnClickListener { viewModel.handleAction(Tele2ConfirmAction.ConfirmClicked) }
        binding?.resendButton?.setOnClickListener { viewModel.handleAction(Tele2ConfirmAction.ResendClicked) }
        // Called on each code change, with a flag telling whether entry is finished.
        binding?.codeView?.setOnCodeInputListener { code, finished ->
            viewModel.handleAction(Tele2ConfirmAction.CodeChanged(code, finished))
        }
        keyboardWatcher = KeyboardHeightPopup(requireActivity()).apply {
            setKeyboardHeightListener(object : KeyboardHeightPopup.KeyboardHeightListener {
                override fun onKeyboardHeightChanged(height: Int) {
                    // Scrolls down toward the bottom on every keyboard height change, opening or
                    // closing.
                    binding?.scrollView?.smoothScrollTo(0, 2000)
                    // The description is shown only while the keyboard is hidden
                    binding?.descriptionText?.isVisible = height == 0
                }
            })
        }
    }

    private fun observeUiState() {
        // Formatted once with the brand name and reused for every state emission.
        val resultTextRes = getString(
            R.string.tele2_caution_intro_text,
            getString(R.string.tele2_brand_name)
        )
        // Plain text shown until the first state arrives and replaces it with the linked HTML
        // version.
        binding?.descriptionText?.text = (resultTextRes)
        viewModel.uiState().collectWhenStarted(viewLifecycleOwner) { uiState ->
            binding?.confirmButton?.isEnabled = uiState.isConfirmEnabled
            binding?.progressBar?.isVisible = uiState.isLoading
            binding?.codeView?.setHighlighted(uiState.isError)
            binding?.errorText?.isVisible = uiState.isError
            binding?.resendButton?.isVisible = uiState.isResendAvailable
            // The timer and the resend button are never visible at the same time.
            binding?.timerText?.isVisible = !uiState.isResendAvailable
            binding?.timerText?.text = getString(
                R.string.tele2_activation_timer_text,
                uiState.secondsLeft
            )
            binding?.descriptionText?.text =
                HtmlCompat.fromHtml(resultTextRes.applyLinkTags(uiState.link), 0)
            binding?.descriptionText?.applyUrlColorAndClick(true) {
                viewModel.handleAction(Tele2ConfirmAction.LinkClicked)
            }
            // Without LinkMovementMethod, the clickable spans in the text would not react to taps.
            binding?.descriptionText?.movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
