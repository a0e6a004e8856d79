/*
 * Shows the achievement-claimed screen in a ComposeView and maps its five button callbacks onto
 * back-stack pops, a shared fragment result, a view-model confirm and an analytics event.
 * Arguments come from ArgsDelegate under a fixed key with no default, so a fragment opened without
 * them throws when the screen first reads args. The view model and analytics are resolved lazily
 * through Koin.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.feature

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import kotlin.properties.ReadOnlyProperty
import org.koin.android.ext.android.inject
import unnamed.AppTheme
import unnamed.ProtectionLevelAchievementClaimedScreen
import unnamed.ProtectionLevelAnalytics
import unnamed.ProtectionLevelSource
import unnamed.ProtectionLevelViewModel

internal class ProtectionLevelAchievementClaimedFragment : Fragment() {

    /**
     * Nothing is cached, so each read re-runs ArgsDelegate against the current arguments.
     */
    private val args: ProtectionLevelAchievementClaimedParameters by ReadOnlyProperty<Fragment, ProtectionLevelAchievementClaimedParameters>(
        ArgsDelegate("ProtectionLevelAchievementClaimedNewFragmentArgs", null)
    )
    private val viewModel by inject<ProtectionLevelViewModel>()
    private val analytics by inject<ProtectionLevelAnalytics>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                ProtectionLevelAchievementClaimedScreen(
                    args = args,
                    onClickButtonClose = ::dismiss,
                    onClickButtonFinish = { finishWithResult() },
                    onClickButtonSubscriptionOffer = ::dismissAndConfirm,
                    onClickButtonOpenProtection = ::openProtectionFunction,
                    onClickButtonNoSubscriptionOffer = { confirmWithResult() }
                )
            }
        }
    }

    private fun dismiss() {
        parentFragmentManager.popBackStack()
    }

    private fun finishWithResult() {
        // The result carries an empty Bundle, so listeners on this key learn only that it fired;
        // confirmWithResult uses the same key.
        setFragmentResult("ProtectionLevelAchievementClaimedNewFragmentResult", bundleOf())
        parentFragmentManager.popBackStack()
    }

    /**
     * popBackStack is asynchronous, so viewModel.confirm runs before the fragment is actually
     * removed.
     */
    private fun dismissAndConfirm() {
        parentFragmentManager.popBackStack()
        viewModel.confirm()
    }

    private fun openProtectionFunction() {
        this.dismiss()
        // Tracked with the MAIN source, whatever the screen was opened from.
        analytics.track("child_protection_function", ProtectionLevelSource.MAIN)
    }

    /**
     * Unlike the other handlers, this one does not pop the back stack, so the fragment stays in place.
     */
    private fun confirmWithResult() {
        setFragmentResult("ProtectionLevelAchievementClaimedNewFragmentResult", bundleOf())
        viewModel.confirm()
    }

    companion object

}
