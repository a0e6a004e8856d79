/*
 * Events the onboarding dialog sends to its view model: dismissal, a page becoming selected, and a
 * next-button tap, each of the last two carrying a pager position.
 */
package org.nordatra.appusage.parent.presentation.onboarding

sealed interface OnboardingAction {
    data object OnDismissed : OnboardingAction
    class PageSelected(val position: Int) : OnboardingAction
    class NextClicked(val position: Int) : OnboardingAction
}
