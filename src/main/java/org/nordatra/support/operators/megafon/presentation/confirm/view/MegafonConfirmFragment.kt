/*
 * Shows a code-confirmation screen that forwards every user input to a view model as actions and
 * redraws itself from the view model's state stream. onViewCreated wires the click, code and
 * keyboard listeners, starts collecting state, starts the view model and applies system insets as
 * padding. onDestroyView undoes this by dismissing the keyboard popup and stopping the view model,
 * so start and stop pair once per view. The view model is built lazily from the fragment's own
 * store and Koin scope, on first use inside setupListeners.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)
package org.nordatra.support.operators.megafon.presentation.confirm.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.common.R as CommonR
import org.nordatra.support.operators.databinding.MegafonConfirmFragmentBinding
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import unnamed.KeyboardHeightPopup
import unnamed.MegafonConfirmAction
import unnamed.MegafonConfirmViewModel
import unnamed.applyLinkTags
import unnamed.applyUrlColorAndClick
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.doOnApplyInsets
import unnamed.topInset
import unnamed.viewBinding

class MegafonConfirmFragment : Fragment(R.layout.megafon_confirm_fragment) {
    private val binding by viewBinding(MegafonConfirmFragmentBinding::bind)

    // Resolved from the fragment's own view model store and DI scope
    private val viewModel: MegafonConfirmViewModel by lazy(LazyThreadSafetyMode.NONE) {
        val store = viewModelStore
        val extras = defaultViewModelCreationExtras
        val scope = getKoinScope()
        resolveViewModel(
            MegafonConfirmViewModel::class,
            store,
            extras = extras,
            qualifier = null,
            scope = scope,
            parameters = null
        )
    }

    /**
     * Kept in a field so onDestroyView can dismiss it; setupListeners creates a new one for each
     * view.
     */
    private var keyboardPopup: KeyboardHeightPopup? = null

    companion object

    private fun observeState() {
        // Collection is bound to viewLifecycleOwner, so it follows the view's lifecycle rather
        // than the fragment's.
        viewModel.state.collectWhenStarted(viewLifecycleOwner) { state ->
            binding?.confirmButton?.isEnabled = state.isButtonEnabled

            binding?.progress?.isVisible = state.isLoading

            binding?.codeView?.setHighlighted(state.isIncorrectCode)
            binding?.incorrectCodeText?.isVisible = state.isIncorrectCode

            // The resend button and the countdown timer are mutually exclusive: when one is
            // visible the other is gone.
            binding?.sendAgainButton?.isVisible = state.isSendAgainButtonVisible
            binding?.sendAgainTimer?.isGone = state.isSendAgainButtonVisible

            binding?.sendAgainTimer?.text = getString(CommonR.string.operators_confirm_send_again, state.secondsCount)
            binding?.description?.apply {
                text = state.descriptionWithActualPrice
                // The license link is inserted as link tags, then the text is parsed as HTML in
                // legacy mode (flag 0).
                text = HtmlCompat.fromHtml(state.descriptionWithActualPrice.applyLinkTags(state.licenseLink), 0)
                // The click lambda sends ResendCode to the view model.
                applyUrlColorAndClick(true) { viewModel.onAction(MegafonConfirmAction.ResendCode) }
                // Without LinkMovementMethod the link spans would not receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun setupListeners() {
        binding?.backButton?.setOnClickListener(::onBackClick)
        binding?.closeButton?.setOnClickListener(::onCloseClick)
        binding?.confirmButton?.setOnClickListener(::onConfirmClick)
        binding?.sendAgainButton?.setOnClickListener(::onSendAgainClick)

        // Each code change passes the current code and the filled flag straight to the view model.
        binding?.codeView?.setOnCodeInputListener { code, isFilled -> viewModel.onAction(MegafonConfirmAction.CodeInput(code, isFilled)) }

        keyboardPopup = KeyboardHeightPopup(requireActivity()).apply {
            setKeyboardHeightListener { height ->
                binding?.scrollView?.smoothScrollTo(0, 2000)
                binding?.description?.isVisible = height == 0
            }
        }
    }

    private fun onBackClick(view: View) {
        viewModel.onAction(MegafonConfirmAction.BackClick)
    }

    private fun onCloseClick(view: View) {
        viewModel.onAction(MegafonConfirmAction.CloseClick)
    }

    private fun onConfirmClick(view: View) {
        viewModel.onAction(MegafonConfirmAction.ConfirmClick)
    }

    private fun onSendAgainClick(view: View) {
        viewModel.onAction(MegafonConfirmAction.SendAgainClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardPopup?.dismissPopup()
        // Matches start() in onViewCreated.
        viewModel.stop()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners and state collection are set up before start(), so the view is wired before
        // the view model begins work.
        setupListeners()
        observeState()
        viewModel.start()
        // Only top and bottom padding follow the insets; left and right stay 0.
        binding?.root?.doOnApplyInsets { insets ->
            binding?.root?.setPadding(0, insets.topInset(), 0, insets.bottomInset())
            insets
        }
    }
}
