/*
 * Shows the version 2.1 protection level achievement claimed screen as Compose content inside a
 * fragment. newInstance stores the parameters in the arguments bundle under the key the args
 * delegate reads. The screen's callbacks then combine popping this fragment, posting an empty
 * fragment result, dismissing the injected view model and sending an analytics event.
 */
package org.nordatra.support.protectionlevel.internal.screens.achievemenclaimed.featurev2dot1

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import org.koin.android.ext.android.inject
import kotlin.properties.ReadOnlyProperty
import unnamed.AppTheme
import unnamed.ProtectionLevelAnalytics as AnalyticsTracker
import unnamed.ProtectionLevelSource as AnalyticsSource
import unnamed.ProtectionLevelAchievementClaimedV2dot1Screen
import unnamed.ProtectionLevelAchievementClaimedV2dot1ViewModel

/**
 * Фрагмент экрана полученного достижения уровня защиты, версия 2.1
 */
class ProtectionLevelAchievementClaimedV2dot1Fragment : Fragment() {

    /**
     * ArgsProvider runs on every read with a null default, so newInstance must have set the
     * arguments, under this same key.
     */
    private val args: ProtectionLevelAchievementClaimedV2dot1Parameters by ReadOnlyProperty(
        ArgsProvider("ProtectionLevelAchievementClaimedNewFragmentArgs", null),
    )
    /**
     * Both the view model and analytics are injected by Koin and resolved lazily on first use.
     */
    private val viewModel: ProtectionLevelAchievementClaimedV2dot1ViewModel by inject()
    private val analytics: AnalyticsTracker by inject()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = ComposeView(requireContext()).apply {
        setContent {
            AppTheme {
                // Open other phone and start tracking post the same empty result key. Start
                // tracking is the only callback that does not pop this fragment. Close other phone
                // pops before dismissing, and settings pops before tracking.
                ProtectionLevelAchievementClaimedV2dot1Screen(
                    args = args,
                    onClickCloseMe = { parentFragmentManager.popBackStack() },
                    onClickOpenOtherPhone = {
                        setFragmentResult(
                            "ProtectionLevelAchievementClaimedV2dot1FragmentResult",
                            bundleOf(),
                        )
                        parentFragmentManager.popBackStack()
                    },
                    onClickCloseOtherPhone = {
                        parentFragmentManager.popBackStack()
                        viewModel.dismiss()
                    },
                    onClickShowSettingsPage = {
                        parentFragmentManager.popBackStack()
                        analytics.track(
                            event = "child_protection_function",
                            source = AnalyticsSource.MAIN,
                        )
                    },
                    onClickStartTracking = {
                        setFragmentResult(
                            "ProtectionLevelAchievementClaimedV2dot1FragmentResult",
                            bundleOf(),
                        )
                        viewModel.dismiss()
                    },
                )
            }
        }
    }

    companion object {

        fun newInstance(
            params: ProtectionLevelAchievementClaimedV2dot1Parameters,
        ) = ProtectionLevelAchievementClaimedV2dot1Fragment().apply {
            // The parameters object is put in the bundle as is, so bundleOf must accept its type.
            arguments = bundleOf(
                "ProtectionLevelAchievementClaimedNewFragmentArgs" to params,
            )
        }
    }
}
