/*
 * Runs the phone-number entry screen: it wires the input, buttons, back press and keyboard
 * visibility to handlers that forward each user action to the view model as an event. The view
 * model's state comes back through observeState, which syncs the field text, the error stub and
 * the error description. Views and the observer are set up before onStart, and onDestroyView
 * dismisses the keyboard popup and then calls onStop.
 */
package org.nordatra.support.operators.megafon.presentation.enter

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.common.R as CommonR
import org.nordatra.support.operators.databinding.MegafonEnterPhoneFragmentNewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.KeyboardHeightPopup
import unnamed.MaskTransformation
import unnamed.MegafonEnterPhoneEvent
import unnamed.MegafonEnterPhoneViewModel
import unnamed.observe
import unnamed.viewBinding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

class MegafonEnterPhoneFragmentNew : Fragment(R.layout.megafon_enter_phone_fragment_new) {

    // Opened as the operators' coordinator opens the phone entry: not from the settings.
    private val viewModel by viewModel<MegafonEnterPhoneViewModel> {
        parametersOf(MegafonEnterPhoneContext(fromSettings = false))
    }

    private val binding by viewBinding(MegafonEnterPhoneFragmentNewBinding::bind)

    /**
     * Created in setupViews and kept so onDestroyView can dismiss its popup; null until the view
     * is first set up.
     */
    private var keyboardListener: KeyboardHeightPopup? = null


    companion object {

        fun newInstance(): MegafonEnterPhoneFragmentNew {
            return MegafonEnterPhoneFragmentNew()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        keyboardListener?.dismissPopup()
        viewModel.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeState()
        // Called last, so the state observer is already attached when the view model starts.
        viewModel.onStart()
    }

    private fun setupViews() {
        binding?.phoneInput?.setKeyboardOptions(KeyboardOptions(
            keyboardType = KeyboardType.Phone,
            imeAction = ImeAction.Done
        ))

        // The mask has ten '#' slots (3+3+2+2), the same count as setMaxChar and the completeness
        // check in onPhoneChanged, so ten typed digits fill it exactly.
        binding?.phoneInput?.setVisualTransformation(
            MaskTransformation("+7 ### ### ## ##", '#')
        )

        binding?.phoneInput?.setMaxChar(10)

        binding?.phoneInput?.setOnValueChangeListener {
            onPhoneChanged(it)
        }

        binding?.continueButton?.setOnClickListener {
            onContinueClicked()
        }

        // The skip as the close and the help as the support click are a guess.
        binding?.skipButton?.setOnClickListener {
            onSkipClicked()
        }

        binding?.helpButton?.setOnClickListener {
            onHelpClicked(it)
        }

        binding?.errorStub?.setOnInflateListener { stub, inflated ->
            onStubInflated(stub, inflated)
        }

        // Bound to viewLifecycleOwner, so the callback is removed with the view; while enabled it
        // consumes back presses in place of the default handling.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            onBackPressed()
        }

        val activity = requireActivity()
        // With height 0 (keyboard hidden) the skip button and bottom space show and the keyboard
        // space is gone; any other height swaps them, and each change also scrolls the content by
        // a fixed offset.
        keyboardListener = KeyboardHeightPopup(activity).also { listener ->
            listener.setKeyboardHeightListener { height ->
                binding?.scrollView?.smoothScrollTo(0, 2000)

                binding?.skipButton?.visibility = if (height == 0) View.VISIBLE else View.GONE
                binding?.bottomSpace?.visibility = if (height == 0) View.VISIBLE else View.GONE
                binding?.keyboardSpace?.visibility = if (height == 0) View.GONE else View.VISIBLE
            }
        }
    }

    private fun observeState() {
        viewModel.observeState().observe(viewLifecycleOwner) { state ->
            val currentText = binding?.phoneInput?.getText()

            // Writes only when the text differs, so a state re-emitted with the same number leaves
            // the field as it is.
            if (currentText != state.phone) {
                binding?.phoneInput?.setText(state.phone)
            }

            // Two separate flags drive the error display, isErrorVisible for the stub and hasError
            // for the field's description and error state, so either can show without the other.
            binding?.errorStub?.visibility = if (state.isErrorVisible) View.VISIBLE else View.GONE
            binding?.phoneInput?.setDescription(
                if (state.hasError) {
                    getString(CommonR.string.operators_megafon_enter_2_error)
                } else {
                    null
                }
            )
            binding?.phoneInput?.setError(state.hasError)
        }
    }

    private fun onPhoneChanged(text: String) {
        binding?.phoneInput?.setText(text)
        // The flag marks the number complete: "912345678" has length 9 and sends false, and one
        // more digit sends true.
        viewModel.onEvent(MegafonEnterPhoneEvent.PhoneChanged(text, text.length == 10))
    }

    private fun onContinueClicked() {
        viewModel.onEvent(MegafonEnterPhoneEvent.NextClicked)
    }

    private fun onSkipClicked() {
        viewModel.onEvent(MegafonEnterPhoneEvent.CloseClicked)
    }

    private fun onHelpClicked(view: View) {
        viewModel.onEvent(MegafonEnterPhoneEvent.SupportClicked)
    }

    private fun onStubInflated(stub: ViewStub, view: View) {
        // Consumes clicks on the inflated view
        view.setOnClickListener {
            onStubViewClicked(it)
        }
    }

    private fun onStubViewClicked(view: View) {
    }

    private fun onBackPressed() {
        viewModel.onEvent(MegafonEnterPhoneEvent.BackClicked)
    }
}
