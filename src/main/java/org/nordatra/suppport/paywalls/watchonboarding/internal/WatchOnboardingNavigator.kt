/*
 * Turns a referrer string into a watch onboarding type, then shows the onboarding fragment for
 * that type. The referrer is compared with each type's referer value in turn. A referrer that
 * matches none of them, including null, is reported to analytics before a fallback type is chosen.
 */
package org.nordatra.suppport.paywalls.watchonboarding.internal

import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.newarch.screen.watchpopuponboarding.WatchOnboardingFragment
import org.nordatra.app.newarch.screen.watchpopuponboarding.model.WatchOnboardingType
import unnamed.ReferrerOpener

class WatchOnboardingNavigator(
    private val analyticsTracker: AnalyticsTracker
) : ReferrerOpener {

    override fun openReferrer(
        fragmentActivity: FragmentActivity,
        referer: String?
    ) {
        val watchOnboardingType = when (referer) {
            WatchOnboardingType.BANNER.referer -> WatchOnboardingType.BANNER
            WatchOnboardingType.FIRST_ENTER.referer -> WatchOnboardingType.FIRST_ENTER
            WatchOnboardingType.EXPIRED.referer -> WatchOnboardingType.EXPIRED
            else -> {
                analyticsTracker.track(
                    AnalyticsEvent.Empty("unknown type of WatchOnboardingType")
                )
                // An unmatched referrer still opens the onboarding, using the banner variant.
                WatchOnboardingType.BANNER
            }
        }
        WatchOnboardingFragment.show(
            parent = fragmentActivity,
            type = watchOnboardingType
        )
    }
}
