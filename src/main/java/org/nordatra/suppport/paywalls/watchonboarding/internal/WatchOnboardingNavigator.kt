package org.nordatra.suppport.paywalls.watchonboarding.internal

import androidx.fragment.app.FragmentActivity
import org.nordatra.analytics.domain.model.AnalyticsEvent
import unnamed.AnalyticsTracker
import unnamed.ReferrerOpener
import unnamed.WatchOnboardingType

class WatchOnboardingNavigator(
    private val analyticsTracker: AnalyticsTracker
) : ReferrerOpener {

    override fun openReferrer(
        fragmentActivity: FragmentActivity,
        referer: String?
    ) {
        // A null or unrecognised referrer is reported to analytics and falls back to BANNER, so
        // the onboarding still opens.
        val watchOnboardingType = when (referer) {
            WatchOnboardingType.BANNER.referer -> WatchOnboardingType.BANNER
            WatchOnboardingType.FIRST_ENTER.referer -> WatchOnboardingType.FIRST_ENTER
            WatchOnboardingType.EXPIRED.referer -> WatchOnboardingType.EXPIRED
            else -> {
                analyticsTracker.track(
                    AnalyticsEvent.Empty("unknown type of WatchOnboardingType")
                )
                WatchOnboardingType.BANNER
            }
        }
        // Shown for every referrer, including unknown ones.
        WatchOnboardingFragment.show(
            parent = fragmentActivity,
            type = watchOnboardingType
        )
    }
}
