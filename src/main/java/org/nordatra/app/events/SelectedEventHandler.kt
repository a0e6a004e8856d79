package org.nordatra.app.events

import org.nordatra.app.newarch.service.events.EventDto

/** Told of the event the parent picked in the events list (the list's host opens what it names). */
fun interface SelectedEventHandler {
    fun onEventSelected(dto: EventDto)
}
