/*
 * Implements WhitelistStarter by opening the explanation and onboarding screens as bottom sheets
 * through the navigator that is currently held. When no navigator is held, both calls do nothing.
 */
package org.nordatra.call_screening.parent.whitelist.navigation

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.call_screening.parent.whitelist.WhitelistStarter
import org.nordatra.call_screening.parent.whitelist.explanation.WhitelistExplanationContext
import org.nordatra.call_screening.parent.whitelist.explanation.WhitelistExplanationFragment
import org.nordatra.call_screening.parent.whitelist.onboarding.WhitelistOnboardingFragment

class WhitelistRouter(private val navigatorHolder: NavigatorHolder) : WhitelistStarter {
    /**
     * The `from` string travels inside WhitelistExplanationContext and becomes the analytics
     * source parameter in the explanation presenter.
     */
    override fun showWhitelistExplanation(from: String) {
        navigatorHolder.navigator?.showBottomSheet(
            WhitelistExplanationFragment.newInstance(
                WhitelistExplanationContext(
                    from
                )
            ), "WhitelistExplanationFragment"
        )
    }

    /**
     * Uses the fragment's own TAG as the bottom-sheet tag.
     */
    override fun showWhitelistOnboarding() {
        navigatorHolder.navigator?.showBottomSheet(
            WhitelistOnboardingFragment.newInstance(),
            WhitelistOnboardingFragment.TAG
        )
    }
}
