/*
 * Hosts a Compose onboarding screen inside a fragment and tells the parent, through a fragment
 * result, when that screen is closed. onCreateView builds a ComposeView whose content runs
 * Content, which applies the app theme around Screen. Screen passes a close callback to the
 * onboarding screen, and that callback calls notifyResult to post a bundle holding a true flag
 * under the fragment's request key. A view model is also declared, resolved through Koin from the
 * fragment's own view model store and scope on first access.
 */
package org.nordatra.callscreening.parent.whitelist.newconcept.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import kotlin.LazyThreadSafetyMode
import kotlin.lazy
import unnamed.AppTheme
import androidx.core.os.bundleOf
import unnamed.FragmentResults
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import unnamed.WhitelistOnboardingScreens
import unnamed.WhitelistOnboardingViewModel

class WhitelistOnboardingNewConceptFragment : Fragment() {

    companion object {
        fun create(): WhitelistOnboardingNewConceptFragment {
            return WhitelistOnboardingNewConceptFragment()
        }

        @Composable
        private fun Content(fragment: WhitelistOnboardingNewConceptFragment) {
            AppTheme.Content {
                Screen(
                    fragment
                )
            }
        }

        @Composable
        private fun Screen(fragment: WhitelistOnboardingNewConceptFragment) {
            // Keying remember on the fragment keeps one callback instance across recompositions
            // instead of building a new lambda on each pass.
            val onClose = remember(fragment) {
                { notifyResult(fragment) }
            }
            WhitelistOnboardingScreens.OnboardingScreen(onClose)
        }

        // Reports to the parent through the fragment result that the onboarding was completed.
        private fun notifyResult(
            fragment: WhitelistOnboardingNewConceptFragment
        ) {
            // The parent reads this flag under the request key passed below; only the result's
            // arrival carries meaning, since the value is always true.
            val result = Pair(
                "WhitelistOnboardingNewConceptFragmentResult",
                true
            )
            FragmentResults.setFragmentResult(
                fragment,
                "WhitelistOnboardingNewConceptFragment",
                bundleOf(result)
            )
        }
    }

    // Resolved lazily from this fragment's view model store and scope.
    @OptIn(KoinInternalApi::class)
    private val viewModel: WhitelistOnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // Resolving against this fragment's viewModelStore returns the instance already held there
        // if one exists, so it outlives configuration changes. The lazy uses no locking, so the
        // property must be read from a single thread.
        resolveViewModel(
            WhitelistOnboardingViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        return ComposeView(requireContext()).apply {
            // Captured so that Content gets the fragment rather than the ComposeView, which is the
            // receiver inside apply.
            val fragment = this@WhitelistOnboardingNewConceptFragment
            setContent {
                Content(
                    fragment
                )
            }
        }
    }
}
