package org.nordatra.support.paywalls.upgradeaftersuccess.databinding

import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.viewbinding.ViewBinding

/** Binding of upgrade_after_success_close_fragment: the popup's Compose content is its root. */
class UpgradeAfterSuccessCloseFragmentBinding private constructor(
    private val rootView: ComposeView,
) : ViewBinding {

    override fun getRoot(): ComposeView = rootView

    companion object {
        @JvmStatic
        fun bind(root: View): UpgradeAfterSuccessCloseFragmentBinding =
            UpgradeAfterSuccessCloseFragmentBinding(root as ComposeView)
    }
}
