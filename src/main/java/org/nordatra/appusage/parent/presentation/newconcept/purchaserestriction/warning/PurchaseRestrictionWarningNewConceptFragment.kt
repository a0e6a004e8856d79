/*
 * Shows the warning screen in a themed Compose view and hands the period picked on it back to the
 * opener as a fragment result. The screen's callback supplies a SingleSKUPeriod, and publishResult
 * stores it under "PurchaseRestrictionWarningNewConceptFragmentResult" with the request key
 * "PurchaseRestrictionWarningNewConceptFragment".
 */
package org.nordatra.appusage.parent.presentation.newconcept.purchaserestriction.warning

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.PurchaseRestrictionWarningNewConceptScreen
import unnamed.SingleSKUPeriod
import unnamed.SplashTheme

/**
 * Фрагмент с предупреждением
 *
 */

class PurchaseRestrictionWarningNewConceptFragment : Fragment() {

    @Composable
    private fun buildScreen(fragment: PurchaseRestrictionWarningNewConceptFragment) {
        SplashTheme {
            buildContent(fragment)
        }
    }

    @Composable
    private fun buildContent(fragment: PurchaseRestrictionWarningNewConceptFragment) {
        PurchaseRestrictionWarningNewConceptScreen {
            publishResult(fragment, it)
        }
    }

    /**
     * bundleOf throws IllegalArgumentException if the runtime type of the value can't be put in a
     * Bundle. A later pick replaces an unread earlier one.
     */
    private fun publishResult(fragment: PurchaseRestrictionWarningNewConceptFragment, it: SingleSKUPeriod) {
        fragment.setFragmentResult(
            requestKey = "PurchaseRestrictionWarningNewConceptFragment",
            result = bundleOf("PurchaseRestrictionWarningNewConceptFragmentResult" to it)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView = ComposeView(requireContext()).apply {
        // Passes the fragment, not the ComposeView, which is this inside apply.
        setContent { buildScreen(this@PurchaseRestrictionWarningNewConceptFragment) }
    }

    public companion object {
        /**
         * Creates the fragment with no arguments, since the period comes from the screen and not
         * from the caller.
         */
        public fun create(): PurchaseRestrictionWarningNewConceptFragment {
            return PurchaseRestrictionWarningNewConceptFragment()
        }
    }
}
