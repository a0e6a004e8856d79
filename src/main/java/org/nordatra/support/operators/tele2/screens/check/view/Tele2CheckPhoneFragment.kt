/*
 * Shows the phone-number check screen and turns user input into Tele2CheckPhoneAction dispatches
 * to the view model. onViewCreated wires the button, stub and back listeners, then the state
 * collection, and finally calls viewModel.start(); onDestroyView calls viewModel.stop(). Each
 * collected state sets the title, shows or hides the loading stub, and rebuilds the clickable link
 * text.
 */
package org.nordatra.support.operators.tele2.screens.check.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.Tele2CheckPhoneAction
import unnamed.Tele2CheckPhoneFragmentBinding
import unnamed.Tele2CheckPhoneViewModel
import unnamed.Tele2Layout
import unnamed.Tele2Strings
import unnamed.applyLinkTags
import unnamed.applyUrlColorAndClick
import unnamed.collectWhenStarted
import unnamed.viewBinding

/**
 * Экран проверки номера телефона
 */
class Tele2CheckPhoneFragment : Fragment(Tele2Layout.root) {

    /**
     * Поле для получения доступа к элементам в layout
     */
    private val binding by viewBinding(Tele2CheckPhoneFragmentBinding::bind)

    /**
     * Ленивое поле для доступа в [Tele2CheckPhoneViewModel]
     */
    private val viewModel: Tele2CheckPhoneViewModel by viewModel()

    /**
     * Подписка на состояние экрана
     */
    private fun bindState() {
        // The partner text is formatted once with the next-button label, and each state re-tags
        // this same base string with state.message.
        val partnerName =
            getString(Tele2Strings.partnerMessage, getString(Tele2Strings.nextButton))
        // Plain text shown until the first state replaces it with the parsed HTML version.
        binding?.linkText?.setText(partnerName)
        viewModel
            .state()
            .collectWhenStarted(viewLifecycleOwner) { state ->
                binding?.titleText?.setText(state.title)
                binding?.stub?.isVisible = state.showLoading
                binding?.linkText?.setText(
                    HtmlCompat.fromHtml(partnerName.applyLinkTags(state.message), HtmlCompat.FROM_HTML_MODE_LEGACY)
                )
                // Re-applied on every emission because the text, with its spans, is replaced each
                // time; the link click sends SubmitRequest.
                binding?.linkText?.applyUrlColorAndClick(true) {
                    viewModel.dispatch(Tele2CheckPhoneAction.SubmitRequest)
                }
                // Without LinkMovementMethod the TextView would not pass taps to its link spans.
                binding?.linkText?.movementMethod =
                    LinkMovementMethod.getInstance()
            }
    }

    /**
     * Подписка на нажатие в элементы layout
     */
    private fun bindListeners() {
        binding?.primaryButton?.setOnClickListener {
            viewModel.dispatch(Tele2CheckPhoneAction.PrimaryClick)
        }
        binding?.secondaryButton?.setOnClickListener {
            viewModel.dispatch(Tele2CheckPhoneAction.SecondaryClick)
        }
        binding?.tertiaryButton?.setOnClickListener {
            viewModel.dispatch(Tele2CheckPhoneAction.TertiaryClick)
        }
        // Перехватывает нажатия, чтобы они не доходили до элементов под заглушкой
        binding?.stub?.setOnInflateListener { _, view ->
            view.setOnClickListener { }
        }

        // Because it is bound to viewLifecycleOwner, the callback is removed with the view, and
        // back presses go to the view model as BackPressed instead of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            this.viewLifecycleOwner
        ) {
            viewModel.dispatch(Tele2CheckPhoneAction.BackPressed)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Paired with start() in onViewCreated, so each view instance gets one start and one stop.
        viewModel.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        bindState()
        viewModel.start()
    }

    companion object

}
