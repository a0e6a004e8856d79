/*
 * Shows a popup with the geo-rate title and text, laid out with the blocked-area dialog layout.
 * Both buttons only dismiss it, and the confirm button is relabelled to "close". The content fades
 * in once the view exists.
 */
package org.nordatra.app.experiments.shareGeoChild

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import org.nordatra.app.R
import org.nordatra.app.databinding.DialogBlockedAreaBinding
import org.nordatra.uikit.extensions.setThrottleOnClickListener

class SuccessRateGeoPingoDialog : DialogFragment() {
    private lateinit var binding: DialogBlockedAreaBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogBlockedAreaBinding.inflate(inflater)

        // The container starts fully transparent so that onViewCreated can fade it up to opaque.
        // Without this line the fade would have nothing to animate.
        binding.container.alpha = 0f

        binding.tvTalkTitle.setText(R.string.head_geo_rate_popup)
        binding.tvTalkDesc.setText(R.string.title_geo_rate_popup)
        binding.confirm.setText(R.string.dialog_close)

        binding.cancel.setThrottleOnClickListener {
            dismiss()
        }

        binding.confirm.setThrottleOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fade runs here rather than in onCreateView because the view is attached by this
        // point.
        binding.container.animate()?.alpha(1f)?.start()
    }
}
