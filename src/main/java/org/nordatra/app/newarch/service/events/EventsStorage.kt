/*
 * In-memory cache of event lists keyed by child id, filled page by page by EventsRepository.
 */
package org.nordatra.app.newarch.service.events

import org.koin.core.component.KoinComponent

class EventsStorage : KoinComponent {
    private val store = HashMap<String, MutableList<EventDto>>()

    fun clear(childId: String) {
        store[childId]?.clear()
    }

    /**
     * Creates the child's list on the first add and returns the live stored list, as get does;
     * clear empties that list but keeps the key.
     */
    fun add(childId: String, items: List<EventDto>): List<EventDto> {
        if (!store.containsKey(childId)) store[childId] = arrayListOf()
        val list = store[childId]!!
        list.addAll(items)
        return list
    }

    fun get(childId: String): List<EventDto> = store[childId] ?: listOf()
}
