/*
 * Hosts the onboarding start screen in a Compose view wrapped in SplashTheme and signals
 * completion to the opener through a fragment result. Control runs from onCreateView through
 * buildScreen and buildContent to the screen's callback, then into publishResult. The result
 * carries only a true flag, under the request key
 * "PurchaseRestrictionOnboardingStartNewConceptFragment".
 */
package org.nordatra.appusage.parent.presentation.newconcept.purchaserestriction.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.PurchaseRestrictionOnboardingStartNewConceptScreen
import unnamed.SplashTheme

/**
 * Стартовый экран онбординга
 *
 */

class PurchaseRestrictionOnboardingStartNewConceptFragment : Fragment() {

    @Composable
    private fun buildScreen(fragment: PurchaseRestrictionOnboardingStartNewConceptFragment) {
        SplashTheme {
            buildContent(fragment)
        }
    }

    @Composable
    private fun buildContent(fragment: PurchaseRestrictionOnboardingStartNewConceptFragment) {
        PurchaseRestrictionOnboardingStartNewConceptScreen {
            publishResult(fragment)
        }
    }

    private fun publishResult(fragment: PurchaseRestrictionOnboardingStartNewConceptFragment) {
        // Each callback posts the result again. An unread earlier result under this key is
        // replaced, not queued.
        fragment.setFragmentResult(
            requestKey = "PurchaseRestrictionOnboardingStartNewConceptFragment",
            result = bundleOf("PurchaseRestrictionOnboardingStartNewConceptFragmentResult" to true)
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // The qualified this is needed because plain this here refers to the ComposeView.
        setContent { buildScreen(this@PurchaseRestrictionOnboardingStartNewConceptFragment) }
    }

    public companion object {
        /**
         * Sets no arguments, so the fragment keeps no state of its own to restore when it is
         * recreated.
         */
        public fun create(): PurchaseRestrictionOnboardingStartNewConceptFragment {
            return PurchaseRestrictionOnboardingStartNewConceptFragment()
        }
    }
}
