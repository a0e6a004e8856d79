/*
 * States that an events load can be in, one of them an error carrying a message.
 */
package org.nordatra.app.newarch.service.events

sealed class EventsResult {
    object Loading : EventsResult()
    object Empty : EventsResult()
    data class Error(val message: String) : EventsResult()
    object Idle : EventsResult()
    object Completed : EventsResult()
    object Cancelled : EventsResult()
}
