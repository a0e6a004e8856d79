/*
 * Shows the success screen built from a MtsSuccessScreenContext held in the fragment arguments,
 * and hands that context to MtsSuccessViewModel through Koin parameters. Both the exit button and
 * the system back action go to viewModel.onButtonClick, so the view model decides what leaving the
 * screen does.
 */
package org.nordatra.support.operators.mts.presentation.success

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.R
import org.nordatra.support.operators.databinding.MtsSuccessConnectFragmentBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import unnamed.MtsSuccessViewModel
import org.nordatra.app.newarch.permissions.argument
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

class MtsSuccessScreenFragment : Fragment(R.layout.mts_success_connect_fragment) {

    private val binding by viewBinding(MtsSuccessConnectFragmentBinding::bind)

    private val fragmentContext by argument<MtsSuccessScreenContext>(KEY_CONTEXT)

    /**
     * The Koin delegate is lazy, so the arguments are read only on first use, after newInstance
     * has set them.
     */
    private val viewModel by viewModel<MtsSuccessViewModel> { parametersOf(fragmentContext) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding can be null, so the listener is attached through safe calls; the debounced
        // listener filters out rapid repeated taps.
        binding?.btnExit?.setDebouncedClickListener {
            viewModel.onButtonClick()
        }

        // The callback is enabled from the start, so back presses go to the view model instead of
        // the default pop, and binding it to viewLifecycleOwner removes it when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.onButtonClick()
                }
            }
        )
    }

    companion object {
        private const val KEY_CONTEXT = "KEY_CONTEXT"

        /**
         * Stores the context under KEY_CONTEXT, the same key the argument delegate reads.
         */
        fun newInstance(mtsSuccessScreenContext: MtsSuccessScreenContext): MtsSuccessScreenFragment {
            return MtsSuccessScreenFragment().apply {
                arguments = bundleOf(KEY_CONTEXT to mtsSuccessScreenContext)
            }
        }
    }
}
