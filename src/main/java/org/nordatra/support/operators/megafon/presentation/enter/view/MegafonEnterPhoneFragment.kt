/*
 * Shows a phone number entry screen that forwards user actions to a view model as events and
 * redraws itself from the state stream the view model emits. The view model gets the context
 * passed in through the arguments by create, so the fragment has to be built through that factory.
 * onViewCreated wires the listeners, starts collecting state and then calls onStart. onDestroyView
 * dismisses the keyboard popup and calls onStop, so the two calls pair up once per view.
 */
package org.nordatra.support.operators.megafon.presentation.enter.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.databinding.MegafonEnterPhoneFragmentBinding
import org.nordatra.support.operators.megafon.presentation.enter.MegafonEnterPhoneContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.ArgumentDelegate
import unnamed.KeyboardHeightPopup
import unnamed.MegafonEnterPhoneEvent
import unnamed.MegafonEnterPhoneViewModel
import unnamed.PhoneMaskWatcher
import unnamed.applyLinkTags
import unnamed.applyUrlColorAndClick
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.doOnApplyWindowInsets
import unnamed.topInset
import unnamed.viewBinding
import kotlin.reflect.KProperty

class MegafonEnterPhoneFragment : Fragment(R.layout.megafon_enter_phone_fragment) {

    private val binding by viewBinding(MegafonEnterPhoneFragmentBinding::bind)
    /**
     * Created in setupListeners and dismissed in onDestroyView.
     */
    private var keyboardWatcher: KeyboardHeightPopup? = null
    /**
     * The argument delegate is read only when the view model is first created, which happens on
     * the first access in onViewCreated.
     */
    private val viewModel: MegafonEnterPhoneViewModel by viewModel {
        parametersOf(fragmentContext)
    }

    // Reads the context from the fragment arguments; fails if it is missing or of another type
    private val fragmentContext: MegafonEnterPhoneContext by ArgumentDelegate { thisRef: Fragment, _: KProperty<*> ->
        val argument = thisRef.arguments?.get(ARG_CONTEXT)
        // A null argument passes this check and is left to the cast below.
        if (argument != null && argument !is MegafonEnterPhoneContext) {
            throw ClassCastException("Property for $ARG_CONTEXT has different class type")
        }
        argument as MegafonEnterPhoneContext
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        observeViewState()
        viewModel.onStart()
        // Only the top and bottom insets become padding, with left and right kept at zero, so the
        // content stays clear of the status and navigation bars.
        binding?.root?.doOnApplyWindowInsets { windowInsets ->
            binding?.root?.setPadding(
                0,
                windowInsets.topInset(),
                0,
                windowInsets.bottomInset()
            )
            windowInsets
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        keyboardWatcher?.dismissPopup()
        viewModel.onStop()
    }

    private fun observeViewState() {
        viewModel.observeState().collectWhenStarted(viewLifecycleOwner) { state ->

            if (binding?.phoneInput?.text?.toString() != state.phone) {
                binding?.phoneInput?.text?.clear()
                binding?.phoneInput?.text?.append(state.phone)
            }

            binding?.nextButton?.isEnabled = state.nextEnabled
            binding?.secondaryButton?.isVisible = state.secondaryVisible
            binding?.stub?.isVisible = state.hintVisible

            binding?.description?.apply {
                text = state.text
                // applyLinkTags marks the link inside the text, and the HTML parse turns it into a
                // span whose clicks are sent as SupportClicked.
                text = HtmlCompat.fromHtml(
                    state.text.applyLinkTags(state.link),
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
                applyUrlColorAndClick(true) {
                    viewModel.onEvent(MegafonEnterPhoneEvent.SupportClicked)
                }
                // Without this movement method the link spans would not receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun setupListeners() {

        // Each edit passes the entered phone and the focus flag on to the view model.
        val maskWatcher = PhoneMaskWatcher("+7 ### ### ## ##") { inputPhone, focused ->
            viewModel.onEvent(MegafonEnterPhoneEvent.PhoneChanged(inputPhone, focused))
        }

        binding?.phoneInput?.addTextChangedListener(maskWatcher)
        binding?.nextButton?.setOnClickListener {
            viewModel.onEvent(MegafonEnterPhoneEvent.NextClicked)
        }

        binding?.secondaryButton?.setOnClickListener {
            viewModel.onEvent(MegafonEnterPhoneEvent.CloseClicked)
        }

        binding?.backButton?.setOnClickListener {
            viewModel.onEvent(MegafonEnterPhoneEvent.BackClicked)
        }

        // Intercepts clicks on the inflated stub view
        binding?.stub?.setOnInflateListener { _, inflated ->
            inflated.setOnClickListener { }
        }

        // The callback is tied to the view lifecycle, so it is removed with the view. The system
        // back press then behaves the same as the back button.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onEvent(MegafonEnterPhoneEvent.BackClicked)
        }

        keyboardWatcher = KeyboardHeightPopup(requireActivity())
        keyboardWatcher!!.setKeyboardHeightListener(object :
            KeyboardHeightPopup.KeyboardHeightListener {
            override fun onKeyboardHeightChanged(height: Int) {
                // The description is hidden while the keyboard has a non-zero height and shown
                // again once the height is 0.
                binding?.scrollView?.smoothScrollTo(0, 2000)
                binding?.description?.isVisible = height == 0
            }
        })

    }

    companion object Factory {
        private const val ARG_CONTEXT = "ARG_CONTEXT"

        /**
         * bundleOf accepts only types a Bundle can store, so the context must be one of them.
         */
        fun create(context: MegafonEnterPhoneContext): MegafonEnterPhoneFragment {
            return MegafonEnterPhoneFragment().apply {
                arguments = bundleOf(ARG_CONTEXT to context)
            }
        }
    }
}
