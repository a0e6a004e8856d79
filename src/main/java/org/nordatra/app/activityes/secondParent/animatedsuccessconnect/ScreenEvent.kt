/*
 * Events the success-connect screen sends to its view model.
 */
package org.nordatra.app.activityes.secondParent.animatedsuccessconnect

sealed interface ScreenEvent {
    data object OnBackPressed : ScreenEvent
    data object OnGoToMapClicked : ScreenEvent
}
