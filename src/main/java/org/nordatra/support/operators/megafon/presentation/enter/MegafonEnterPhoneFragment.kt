/*
 * Shows a phone entry screen whose field formats ten typed digits behind a fixed "+7" mask. User
 * edits, button clicks, back presses and keyboard changes are turned into actions sent to the view
 * model. A state observer writes back the text, loader visibility and error message. Listeners and
 * the observer are set up in onViewCreated before the view model is started, and onDestroyView
 * stops it again.
 */
package org.nordatra.support.operators.megafon.presentation.enter

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R.layout
import org.nordatra.support.operators.common.R.string
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.KeyboardVisibilityWatcher
import unnamed.MaskTransformation
import unnamed.MegafonEnterPhoneFragmentBinding
import unnamed.flowObserve
import unnamed.j9c
import unnamed.onEvent
import unnamed.systemBottom
import unnamed.systemTop
import unnamed.viewBinding
import unnamed.vqd
import unnamed.wqd

class MegafonEnterPhoneFragment :
    Fragment(layout.megafon_enter_phone_fragment) {

    companion object {
        fun newInstance(): MegafonEnterPhoneFragment {
            return MegafonEnterPhoneFragment()
        }
    }

    // region Views
    private val binding by viewBinding(MegafonEnterPhoneFragmentBinding::bind)
    /**
     * Created anew in each setupViews call and released in onDestroyView, so there is one live
     * watcher per view.
     */
    private var keyboardWatcher: KeyboardVisibilityWatcher? = null
    // endregion

    // region ViewModel
    private val viewModel: MegafonEnterPhoneViewModel by viewModel()
    private fun observeState() {
        flowObserve(viewModel.state(), viewLifecycleOwner) {
            // Skips writing text the field already shows, since each edit is both set on the field
            // and echoed back through state.
            if (binding?.phoneInput?.getText() != it.text) {
                binding?.phoneInput?.setText(it.text)
            }
            binding?.loaderStub?.isVisible = it.isVisible
            // The description text and the error flag both follow the same hasError value, so they
            // change together.
            binding?.phoneInput?.setDescription(if (it.hasError) getString(string.operators_megafon_enter_2_error) else null)
            binding?.phoneInput?.setError(it.hasError)
        }
    }
    // endregion

    private fun setupViews() {
        binding?.phoneInput?.setKeyboardOptions(
            vqd(
                keyboardType = wqd.b.g(),
                imeAction = j9c.b.b(),
            )
        )
        binding?.phoneInput?.setVisualTransformation(
            MaskTransformation(
                mask = "+7 ### ### ## ##",
                maskChar = '#'
            )
        )
        // Ten digits follow the fixed "+7" prefix of the mask
        binding?.phoneInput?.setMaxChar(10)
        // The field is updated straight away, and the view model gets the raw digits.
        binding?.phoneInput?.setOnValueChangeListener {
            binding?.phoneInput?.setText(it)
            // Only exactly ten digits count as valid, so nine digits send isValid false.
            viewModel.dispatch(
                MegafonEnterPhoneAction.PhoneChanged(
                    phone = it,
                    isValid = it.length == 10
                )
            )
        }

        binding?.submitButton?.setOnClickListener {
            viewModel.dispatch(MegafonEnterPhoneAction.Submit)
        }
        binding?.supportButton?.setOnClickListener {
            viewModel.dispatch(MegafonEnterPhoneAction.Support)
        }
        binding?.retryView?.setOnClickListener {
            viewModel.dispatch(MegafonEnterPhoneAction.Retry)
        }
        binding?.loaderStub?.setOnInflateListener { _, v ->
            // Swallow clicks so they don't reach the views below the loader
            v.setOnClickListener { }
        }

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed, and
        // back goes to the view model instead of the default pop.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.dispatch(MegafonEnterPhoneAction.Back)
        }
        // A nonzero keyboard height shows the bottom panel and hides the support button and
        // footer, and a height of 0 does the reverse.
        keyboardWatcher = KeyboardVisibilityWatcher(requireActivity()).apply {
            addListener { keyboardHeight ->
                binding?.scrollView?.T(0, 2000)
                binding?.supportButton?.isVisible = keyboardHeight == 0
                binding?.footerView?.isVisible = keyboardHeight == 0
                binding?.bottomPanel?.isVisible = keyboardHeight != 0
            }
        }
    }

    // region Lifecycle
    override fun onDestroyView() {
        super.onDestroyView()
        // The watcher is built on the activity, which can outlive this view.
        keyboardWatcher?.release()
        viewModel.stop()
    }

    /**
     * The view model is started only after the listeners and the state observer are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        observeState()
        viewModel.start()
        // Pads the root by the system top and bottom insets and returns the insets unchanged.
        binding?.root?.onEvent { insets ->
            binding?.root?.setPadding(
                0,
                insets.systemTop,
                0,
                insets.systemBottom
            )
            insets
        }
    }
    // endregion
}
