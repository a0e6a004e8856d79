package org.nordatra.signal.parent.internal.presentation.onboarding.current

import androidx.annotation.StringRes

/** One page of the signal's onboarding: its heading and text. */
data class SignalOnboardingPage(
    @StringRes val title: Int,
    @StringRes val text: Int,
)

/**
 * What the signal's onboarding (SignalOnboardingFragment) shows, as SignalOnboardingUnlimFreeViewModel
 * emits it: the continue button's text [titleRes], the pages and the one shown.
 */
data class SignalOnboardingState(
    @StringRes val titleRes: Int,
    val content: List<SignalOnboardingPage>,
    val pageIndex: Int = 0,
)
