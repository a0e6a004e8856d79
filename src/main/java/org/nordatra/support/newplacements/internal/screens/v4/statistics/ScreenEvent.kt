/*
 * Closed set of user events: a back click and a continue click.
 */
package org.nordatra.support.newplacements.internal.screens.v4.statistics

sealed interface ScreenEvent {
    data object OnBackClick : ScreenEvent
    data object OnContinueClick : ScreenEvent
}
