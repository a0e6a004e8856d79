/*
 * Shows the protection level instruction screen as Compose content inside a fragment, with
 * InstructionContent wrapped in ContentWrapper. Its only exit is the close callback, which pops
 * the parent fragment manager's back stack and posts no fragment result.
 */
package org.nordatra.support.protectionlevel.internal.screens.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import unnamed.ContentWrapper
import unnamed.InstructionContent

class ProtectionLevelInstructionFragment : Fragment() {

    @Composable
    private fun setupContent() {
        ContentWrapper {
            showContent()
        }
    }

    @Composable
    private fun showContent() {
        InstructionContent(
            onClose = {
                dismissScreen()
            }
        )
    }

    private fun dismissScreen() {
        parentFragmentManager.popBackStack()
    }

    /**
     * A new ComposeView is built on every call, so the content is recreated whenever the
     * fragment's view is.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            setupContent()
        }
    }

    companion object {
        /**
         * The screen needs no arguments, so nothing is put in the bundle.
         */
        fun newInstance(): ProtectionLevelInstructionFragment =
            ProtectionLevelInstructionFragment()
    }
}
