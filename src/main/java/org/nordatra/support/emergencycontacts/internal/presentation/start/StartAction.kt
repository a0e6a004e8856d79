/*
 * Lists the user actions a start screen can report: back, continue, add, send link, choosing
 * another contact and tapping the description.
 */
package org.nordatra.support.emergencycontacts.internal.presentation.start

internal sealed interface StartAction {
    data object OnBackClicked : StartAction
    data object ContinueButtonClicked : StartAction
    data object OnAddButtonClicked : StartAction
    data object SendLinkButtonClicked : StartAction
    data object ChooseAnotherContactClicked : StartAction
    data object OnDescriptionClicked : StartAction
}
