package unnamed

import org.nordatra.signal.parent.R
import org.nordatra.signal.parent.internal.presentation.onboarding.current.SignalOnboardingPage

/**
 * The signal onboarding's two pages (SignalOnboardingUnlimFreeViewModel): what the loud signal does,
 * then the gift of free unlimited signals. A child's phone on silent gets the first page's text that
 * the signal sounds anyway.
 */
class OnboardingMapper {
    fun map(isChildMuted: Boolean): List<SignalOnboardingPage> = listOf(
        SignalOnboardingPage(
            R.string.signal_onboarding_title,
            if (isChildMuted) R.string.signal_onboarding_text_muted else R.string.signal_onboarding_text,
        ),
        SignalOnboardingPage(R.string.signal_onboarding_gift_title, R.string.signal_onboarding_gift_text),
    )
}
