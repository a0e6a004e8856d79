/*
 * Shows the instruction screen in a Compose view under SplashTheme and reports back through the
 * Fragment Result API. setContent builds the themed screen. The screen's callback calls
 * publishResult, which posts a true flag under the request key
 * "PurchaseRestrictionInstructionFragment", so a listener must use exactly that key.
 */
package org.nordatra.appusage.parent.presentation.newconcept.purchaserestriction.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.PurchaseRestrictionInstructionScreen
import unnamed.SplashTheme

/**
 * Фрагмент с инструкцией
 *
 */

class PurchaseRestrictionInstructionFragment : Fragment() {

    @Composable
    private fun buildScreen(fragment: PurchaseRestrictionInstructionFragment) {
        SplashTheme {
            buildContent(fragment)
        }
    }

    @Composable
    private fun buildContent(fragment: PurchaseRestrictionInstructionFragment) {
        PurchaseRestrictionInstructionScreen {
            publishResult(fragment)
        }
    }

    private fun publishResult(fragment: PurchaseRestrictionInstructionFragment) {
        // Goes to the parent fragment manager. If no listener is registered yet, the result is
        // held until one is, and a newer result for the same key replaces it.
        fragment.setFragmentResult(
            requestKey = "PurchaseRestrictionInstructionFragment",
            result = bundleOf("PurchaseRestrictionInstructionFragmentResult" to true)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        // Inside apply, this is the ComposeView, so the fragment is passed by its qualified label.
        setContent { buildScreen(this@PurchaseRestrictionInstructionFragment) }
    }

    public companion object {
        public fun create(): PurchaseRestrictionInstructionFragment {
            return PurchaseRestrictionInstructionFragment()
        }
    }
}
