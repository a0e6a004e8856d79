/*
 * Sealed set of states for loading the events list, with an error state that carries its message.
 */
package org.nordatra.app.newarch.service.events

sealed class EventsLoadingState {
    object Idle: EventsLoadingState()
    object Loading: EventsLoadingState()
    object Empty: EventsLoadingState()
    object Refreshing: EventsLoadingState()
    object End: EventsLoadingState()
    data class Error(val message: String): EventsLoadingState()
}
