package unnamed

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent

/**
 * The whitelist's new-concept onboarding: the screen resolves it in its own scope and calls
 * nothing on it; it reports the onboarding shown, once per screen, as the instruction's view model
 * does for the instruction.
 */
class WhitelistOnboardingViewModel(
    analyticsTracker: AnalyticsTracker,
) : BaseViewModel() {

    init {
        analyticsTracker.track(AnalyticsEvent.Empty("whitelist_onboarding", true, true))
    }
}
