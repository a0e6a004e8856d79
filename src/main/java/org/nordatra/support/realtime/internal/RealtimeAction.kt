/*
 * Defines the user actions that the realtime popup sends to its view model.
 */
package org.nordatra.support.realtime.internal

sealed interface RealtimeAction {

    data object OnChoosePlanClicked : RealtimeAction
}
