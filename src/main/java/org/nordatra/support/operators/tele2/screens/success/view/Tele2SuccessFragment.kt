/*
 * Shows the success screen and forwards the close button and the system back press to
 * Tele2SuccessViewModel as SuccessEvent values, reporting view creation and destruction to it,
 * with the listeners set before the created call.
 */
package org.nordatra.support.operators.tele2.screens.success.view

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import org.nordatra.support.operators.tele2.R
import org.nordatra.support.operators.tele2.databinding.Tele2SuccessFragmentBinding
import org.nordatra.support.operators.tele2.screens.success.SuccessEvent
import org.nordatra.support.operators.tele2.screens.success.Tele2SuccessViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.viewBinding

class Tele2SuccessFragment : Fragment(R.layout.tele2_success_fragment) {

    private val binding by viewBinding(Tele2SuccessFragmentBinding::bind)
    private val viewModel by viewModel<Tele2SuccessViewModel>()

    private fun setUpListeners() {
        // binding is nullable here, and if it is null no listener is attached.
        binding?.closeButton?.setOnClickListener {
            viewModel.handleEvent(SuccessEvent.Close)
        }

        // Back sends SuccessEvent.Back, a different event from the close button, and the callback
        // lasts only as long as the view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.handleEvent(SuccessEvent.Back)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.onViewDestroyed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()

        viewModel.onViewCreated()
    }

    companion object
}
