package org.nordatra.appusage.parent.presentation.onboarding

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.StatisticsOnboardingPage

/** The statistics onboarding's state: its pages, the page shown and the next button's text. */
@Parcelize
data class OnboardingState(
    val pages: List<StatisticsOnboardingPage>,
    val buttonText: String = "",
    val activePage: Int = 0
) : Parcelable
