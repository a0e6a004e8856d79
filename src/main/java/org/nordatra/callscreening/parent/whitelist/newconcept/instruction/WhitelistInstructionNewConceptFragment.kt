/*
 * Hosts a Compose instruction screen inside a fragment and tells the parent, through a fragment
 * result, when that screen is closed. onCreateView builds a ComposeView whose content runs
 * Content, which wraps Screen in the app theme. Screen hands a close callback to the instruction
 * screen, and that callback calls notifyResult to post a bundle under the fragment's request key.
 */
package org.nordatra.callscreening.parent.whitelist.newconcept.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import unnamed.AppTheme
import androidx.core.os.bundleOf
import unnamed.FragmentResults
import unnamed.WhitelistInstructionScreens

class WhitelistInstructionNewConceptFragment : Fragment() {

    companion object {
        fun create(): WhitelistInstructionNewConceptFragment {
            return WhitelistInstructionNewConceptFragment()
        }

        @Composable
        private fun Content(fragment: WhitelistInstructionNewConceptFragment) {
            AppTheme.Content {
                Screen(
                    fragment
                )
            }
        }

        @Composable
        private fun Screen(fragment: WhitelistInstructionNewConceptFragment) {
            // Keying remember on the fragment keeps the same lambda across recompositions, so the
            // screen is not given a new callback object each time.
            val onClose = remember(fragment) {
                { notifyResult(fragment) }
            }
            WhitelistInstructionScreens.InstructionScreen(onClose)
        }

        // Reports to the parent through the fragment result that the instruction was completed.
        private fun notifyResult(
            fragment: WhitelistInstructionNewConceptFragment
        ) {
            // A listener must read this key inside the bundle posted under the request key below;
            // the value is always true, so receiving the result is itself the signal.
            val result = Pair(
                "WhitelistInstructionNewConceptFragmentResult",
                true
            )
            FragmentResults.setFragmentResult(
                fragment,
                "WhitelistInstructionNewConceptFragment",
                bundleOf(result)
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Captured so that Content receives the fragment, because inside apply the receiver is
            // the ComposeView.
            val fragment = this@WhitelistInstructionNewConceptFragment
            setContent {
                Content(
                    fragment
                )
            }
        }
    }
}
