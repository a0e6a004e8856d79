/*
 * Shows a full-screen popup whose content comes from InstructionsBinding, records one analytics
 * event carrying the referrer passed through newInstance, and makes the close button dismiss the
 * popup.
 */
package org.nordatra.locationwidget.presentation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import org.nordatra.base.mvvm.BlankFullScreenPopupFragment
import org.nordatra.styles.parent.R
import org.koin.android.ext.android.inject
import unnamed.InstructionsBinding
import unnamed.SubscriptionAnalytics

internal class InstructionsFragment : BlankFullScreenPopupFragment(
    baseLayoutId = R.layout.layout_bottomsheet_dialog_container_parent,
    pinArgId = R.id.pinView,
    darkBgArgId = R.id.darkBg,
    behaviorArgId = R.id.behaviorView
) {

    companion object {
        private const val REFERRER_EXTRA_KEY = "REFERRER_EXTRA_KEY"

        /**
         * The referrer goes into the arguments bundle, so it outlives fragment recreation, and
         * onViewCreated reads it back under the same key.
         */
        fun newInstance(referrer: String) = InstructionsFragment().apply {
            arguments = bundleOf(REFERRER_EXTRA_KEY to referrer)
        }
    }

    private val viewModel: SubscriptionAnalytics by inject()

    private var binding: InstructionsBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or missing key gives an empty referrer rather than null.
        viewModel.trackGeoWidgetShown(
            referrer = arguments?.getString(REFERRER_EXTRA_KEY, "").orEmpty()
        )
        // Only createContentView sets binding, so while binding is null the close button gets no
        // listener.
        binding?.closeButton?.setOnClickListener { dismiss() }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        val instructionBinding = InstructionsBinding.inflate(inflater, container, false)
        binding = instructionBinding
        return instructionBinding.root
    }
}
