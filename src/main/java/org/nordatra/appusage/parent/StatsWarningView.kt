/*
 * Shows a warning card whose message text is picked from the StatsWarning case. An arrow can be
 * shown or hidden, and an optional click handler can be attached. setWarning can be called again
 * on the same view and fully replaces the previous state.
 */
package org.nordatra.appusage.parent

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.card.MaterialCardView
import org.nordatra.appusage.parent.impl.R.string
import org.nordatra.tenetds.R
import unnamed.StatsWarning
import unnamed.StatsWarningBinding
import unnamed.setOnClick

class StatsWarningView(
    context: Context,
    attrs: AttributeSet?,
) : MaterialCardView(
    context,
    attrs,
) {

    private val binding: StatsWarningBinding = StatsWarningBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    init {
        setCardBackgroundColor(resources.getColor(R.color.saturate_o_200))
    }

    fun setWarning(
        warning: StatsWarning,
        isArrowVisible: Boolean,
        onClickAction: (StatsWarning.() -> Unit)?
    ) {
        // The warning cases fall into three groups: not seeing stats, not being able to block, and
        // MDM locking. Each group uses one string.
        val textStringId: Int = when (warning) {
            StatsWarning.Hidden,
            StatsWarning.Locked,
            StatsWarning.Paused -> string.statistics_card_unable_to_see

            StatsWarning.BlockFailed,
            StatsWarning.Unblockable -> string.statistics_card_unable_to_block

            StatsWarning.MdmLocking -> string.statistics_card_mdm_locking_enabled
        }

        // GONE also removes the arrow's space, so the text can use that width.
        binding.statWarningArrow.visibility = if (isArrowVisible) View.VISIBLE else View.GONE
        binding.text.text = context.getString(textStringId)

        // With no action, the old listener is removed and clicks and focus are turned off. A view
        // that is set up again then keeps no earlier handler.
        if (onClickAction == null) {
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
            binding.root.isFocusable = false
        } else {
            binding.root.isClickable = true
            binding.root.isFocusable = true
            // The action runs with the warning as its receiver, so the handler can read which case
            // was clicked.
            binding.root.setOnClick { view ->
                warning.onClickAction()
            }
        }
    }
}
