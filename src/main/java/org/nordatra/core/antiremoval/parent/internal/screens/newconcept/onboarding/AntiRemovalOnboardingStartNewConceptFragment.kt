/*
 * Shows the starting anti-removal onboarding as a Compose screen and reports when the user accepts
 * it. The caller obtains it through newInstance and listens on the request key equal to the class
 * name; the Bundle it receives maps the result key to true.
 */
package org.nordatra.core.antiremoval.parent.internal.screens.newconcept.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.AntiRemovalOnboardingStartScreen
import unnamed.AppTheme

/**
 * Анти-удаление: новая концепция.
 * Стартовый онбординг.
 */
internal class AntiRemovalOnboardingStartNewConceptFragment : Fragment() {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): ComposeView {
        return ComposeView(requireContext()).apply {
            setContent {
                AppTheme {
                    // Результат передаётся вызывающему экрану через fragment result
                    val onOkay = remember(this@AntiRemovalOnboardingStartNewConceptFragment) {
                        {
                            // The result is sent on every onOkay call, and a later call replaces a
                            // stored result that no listener has consumed yet.
                            this@AntiRemovalOnboardingStartNewConceptFragment.setFragmentResult(
                                "AntiRemovalOnboardingStartNewConceptFragment",
                                bundleOf("AntiRemovalOnboardingStartNewConceptFragmentResult" to true)
                            )
                        }
                    }
                    AntiRemovalOnboardingStartScreen(
                        onOkay = onOkay
                    )
                }
            }
        }
    }


    companion object {


        /**
         * No arguments are put in a Bundle, so the fragment has no setup state to restore after
         * the system recreates it.
         */
        fun newInstance(): AntiRemovalOnboardingStartNewConceptFragment {
            return AntiRemovalOnboardingStartNewConceptFragment()
        }
    }
}
