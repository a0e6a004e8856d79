/*
 * Two onboarding events typed as BaseState: a parameterless singleton, and a slide-index change
 * carrying the new index.
 */
package org.nordatra.soundaround.parent.presentation.onboarding

import unnamed.BaseState

sealed interface OnboardingEvent : BaseState {
    data object InitialGiftStartWorkerEvent : OnboardingEvent
    class SlideIndexChanged(val newSlideIndex: Int) : OnboardingEvent
}
