package org.nordatra.app.features.pingoOnboarding.pingoProvider.baseProvider

import org.nordatra.app.features.pingoOnboarding.PagePingoOnboarding

/** The pages of the Pingo onboarding, in order; the last one's button ends the onboarding. */
interface PagePingoOnboardingBaseProvider {
    val pages: List<PagePingoOnboarding>
}
