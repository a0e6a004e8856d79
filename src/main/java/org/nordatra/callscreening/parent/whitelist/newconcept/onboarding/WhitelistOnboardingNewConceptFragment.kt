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
import unnamed.Bundles
import unnamed.FragmentResults
import unnamed.FragmentScopes
import unnamed.Pairs
import unnamed.ViewModelResolver
import unnamed.WhitelistOnboardingScreens
import unnamed.WhitelistOnboardingViewModel

class WhitelistOnboardingNewConceptFragment : Fragment() {

    companion object {
        fun create(): WhitelistOnboardingNewConceptFragment {
            return WhitelistOnboardingNewConceptFragment()
        }

        @Composable
        private fun Content(fragment: WhitelistOnboardingNewConceptFragment) {
            AppTheme.Themed {
                Screen(
                    fragment
                )
            }
        }

        @Composable
        private fun Screen(fragment: WhitelistOnboardingNewConceptFragment) {
            val onClose = remember(fragment) {
                { notifyResult(fragment) }
            }
            WhitelistOnboardingScreens.OnboardingScreen(onClose)
        }

        // Reports to the parent through the fragment result that the onboarding was completed.
        private fun notifyResult(
            fragment: WhitelistOnboardingNewConceptFragment
        ) {
            val result = Pairs.of(
                "WhitelistOnboardingNewConceptFragmentResult",
                true
            )
            // The parent must listen on this exact request key and read the result key above. The
            // value is always true, so only arrival matters.
            FragmentResults.setResult(
                fragment,
                "WhitelistOnboardingNewConceptFragment",
                Bundles.bundleOf(result)
            )
        }
    }

    // Resolved lazily from this fragment's view model store and scope.
    private val viewModel: WhitelistOnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        // LazyThreadSafetyMode.NONE does no locking, so the first access must come from a single
        // thread. The view model store and scope both belong to this fragment.
        ViewModelResolver.resolveViewModel(
            WhitelistOnboardingViewModel::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = FragmentScopes.scopeOf(this),
            parameters = null
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): ComposeView {
        // A new ComposeView is built on each onCreateView. The fragment, not the view, is passed
        // down so the result is set on the fragment.
        return ComposeView(requireContext()).apply {
            val fragment = this@WhitelistOnboardingNewConceptFragment
            setContent {
                Content(
                    fragment
                )
            }
        }
    }
}
