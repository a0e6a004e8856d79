/*
 * Hosts the full claimed-achievement screen as Compose content inside a fragment, passing
 * ClaimedContent the parameters that newInstance stored in the arguments. The screen has two
 * exits. Dismiss pops the parent back stack and then posts an empty result under RESULT_KEY.
 * Finish posts the same empty result and then calls close on a view model resolved through
 * ViewModelResolver.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.full

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import unnamed.ClaimedContent
import unnamed.ContentWrapper

class ProtectionLevelFullClaimedFragment : Fragment() {
    /**
     * This literal must equal ARG in the companion object, because newInstance writes the
     * parameters under ARG.
     */
    private val args by ArgsDelegate("ProtectionLevelFullClaimedNewFragmentArg")
    /**
     * The view model is resolved from Koin on first use only, under a lock.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ViewModelResolver(this))

    @Composable
    private fun setupContent() {
        ContentWrapper {
            showContent()
        }
    }

    @Composable
    private fun showContent() {
        ClaimedContent(
            params = args,
            onDismiss = {
                dismissWithResult()
            },
            onFinish = {
                finishWithResult()
            }
        )
    }

    private fun dismissWithResult() {
        parentFragmentManager.popBackStack()
        setFragmentResult(RESULT_KEY, bundleOf())
    }

    private fun finishWithResult() {
        setFragmentResult(RESULT_KEY, bundleOf())
        viewModel.close()
    }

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
        private const val ARG = "ProtectionLevelFullClaimedNewFragmentArg"
        private const val RESULT_KEY = "ProtectionLevelAchievementClaimedNewFragmentResult"

        fun newInstance(params: ProtectionLevelFullClaimedParameters): ProtectionLevelFullClaimedFragment =
            ProtectionLevelFullClaimedFragment().apply {
                arguments = bundleOf(
                    ARG to params
                )
            }
    }
}
