/*
 * Runs the phone-number check screen, where view-model state sets the number, a loading overlay
 * and a linked description. Button taps, link taps and back presses all go to the view model as
 * UiEvent3 values. onViewCreated wires the listeners before binding state, so the stub's inflate
 * listener is in place before isLoading can inflate it. User-action logging starts when the view
 * is created and ends when it is destroyed.
 */
package org.nordatra.support.operators.megafon.presentation.check.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewStub
import androidx.activity.addCallback
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.common.R as CommonR
import org.nordatra.support.operators.databinding.MegafonCheckPhoneFragmentBinding
import unnamed.PhoneCheckViewModel
import unnamed.UiEvent3
import unnamed.applyLinkTags
import unnamed.applyUrlColorAndClick
import unnamed.bottomInset
import unnamed.collectWhenStarted
import unnamed.doOnApplyInsets
import unnamed.topInset
import unnamed.viewBinding

internal class MegafonCheckPhoneFragment : Fragment(R.layout.megafon_check_phone_fragment) {

    private val binding: MegafonCheckPhoneFragmentBinding? by viewBinding(MegafonCheckPhoneFragmentBinding::bind)
    /**
     * Built on first access by ViewModelFactory. FragmentProvider makes this fragment the store
     * owner, and the null arguments pick the fragment's default extras, its Koin scope and no
     * parameters.
     */
    private val viewModel: PhoneCheckViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelFactory(this, null, FragmentProvider(this), null, null)
    )

    private fun bindState() {
        with(viewModel) {
            // Built once: the next-button label goes into the description template, and each state
            // below rebuilds the HTML from this same template.
            val mask = getString(CommonR.string.operators_description, getString(CommonR.string.operators_next_button))
            binding?.description?.text = mask

            observeState().collectWhenStarted(viewLifecycleOwner) {
                binding?.phoneNumber?.text = it.phoneNumber
                // Showing the stub inflates it the first time, and later changes reach the
                // inflated overlay.
                binding?.loadingStub?.isVisible = it.isLoading
                binding?.description?.text =
                    HtmlCompat.fromHtml(mask.applyLinkTags(it.link), HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding?.description?.applyUrlColorAndClick(needColor = true) {
                    viewModel.handleEvent(UiEvent3.OnLinkClicked)
                }
                // Set so the link spans from the parsed HTML respond to taps.
                binding?.description?.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun setupListeners() {
        binding?.nextButton?.setOnClickListener { viewModel.handleEvent(UiEvent3.OnNextClicked) }
        binding?.cancelButton?.setOnClickListener { viewModel.handleEvent(UiEvent3.OnCloseClicked) }
        binding?.laterButton?.setOnClickListener { viewModel.handleEvent(UiEvent3.OnChangeNumberClicked) }

        // Must be registered before bindState can set isLoading, or the first inflation would show
        // an overlay without its click-swallowing listener.
        binding?.loadingStub?.setOnInflateListener(::onStubInflated)

        // Tied to the view lifecycle, so the callback is dropped with the view, and until then
        // back presses go to the view model.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.handleEvent(UiEvent3.OnBackClicked)
        }
    }

    private fun onStubInflated(stub: ViewStub, inflatedView: View) {
        inflatedView.setOnClickListener(::onStubClick)
    }

    // Swallows clicks so they don't reach the views underneath the inflated overlay.
    private fun onStubClick(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onDestroyUserActionLog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
        bindState()

        viewModel.onCreateUserActionLog()

        binding?.root?.let { root ->
            root.doOnApplyInsets { insets ->
                binding?.root?.setPadding(0, insets.topInset(), 0, insets.bottomInset())
                insets
            }
        }
    }

    companion object
}
