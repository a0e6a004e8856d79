/*
 * Shows a card whose visibility and title come from WarningStatusViewModel flows, and forwards
 * debounced card clicks to that view model. The view model is started in onStart and stopped in
 * onStop, so its work runs only while the fragment is started. Both flows are collected against
 * viewLifecycleOwner, so collection follows the view's lifetime, not the fragment's.
 */
package org.nordatra.warnings.parent.ui.warningStatus

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import org.nordatra.warnings.parent.R
import org.nordatra.warnings.parent.databinding.FragmentWarningStatusBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.collectWhenStarted
import unnamed.setDebouncedClickListener
import unnamed.viewBinding

internal class WarningStatusFragment : Fragment(R.layout.fragment_warning_status) {

    private val viewBinding by viewBinding(FragmentWarningStatusBinding::bind)
    private val viewModel by viewModel<WarningStatusViewModel>()

    override fun onStart() {
        super.onStart()
        viewModel.start()
    }

    override fun onStop() {
        super.onStop()
        viewModel.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewBinding?.cardView?.setDebouncedClickListener {
            viewModel.onCardClick()
        }

        viewModel.visibleFlow.collectWhenStarted(viewLifecycleOwner) { visible ->
            viewBinding?.cardView?.apply {
                isVisible = visible
                // Clickability follows visibility, so a hidden card cannot receive clicks.
                isClickable = visible
            }
        }

        viewModel.textFlow.collectWhenStarted(viewLifecycleOwner) { text ->
            viewBinding?.title?.text = text
        }
    }
}
