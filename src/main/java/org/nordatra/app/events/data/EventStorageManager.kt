package org.nordatra.app.events.data

import org.nordatra.app.events.api.GetEvents
import org.nordatra.app.events.data.model.EventInfo
import org.nordatra.app.utils.tryOrLogError
import org.nordatra.db.KeyValue
import org.nordatra.utils.Threads
import org.json.JSONObject
import timber.log.Timber

/**
 * Each child's events are kept as one JSON string under childId plus "_user_events". A null
 * childId reads as empty and writes nothing.
 */
object EventStorageManager {

    private fun saveEvents(childId: String?, events: String) {
        childId?.let { KeyValue.instance().put(it + "_user_events", events) }
    }

    @JvmStatic
    fun remove(event: EventInfo, childId: String?) {
        // Save and remove run on one single-thread executor so their read-modify-write passes
        // don't interleave.
        Threads.getSingleExecutor().execute {
            try {
                val prevEvents = getAll(childId)
                val eventsList: MutableList<EventInfo> = mutableListOf()
                for (e in prevEvents) {
                    if (e.id != event.id) {
                        eventsList.add(e)
                    }
                }
                val newEvents = EventInfo.toJsonObject(eventsList)
                saveEvents(childId, newEvents)
            } catch (error: Throwable) {
                Timber.e(error)
            }
        }
    }

    @JvmStatic
    fun save(childId: String?, eventsList: List<EventInfo>) {
        Threads.getSingleExecutor().execute {
            tryOrLogError {
                val prevEvents = getAll(childId)
                prevEvents.addAll(eventsList)
                // distinctBy keeps the first occurrence, so stored events win: stored [a1] plus
                // incoming [a2, b] gives [a1, b].
                val filteredEvents = prevEvents.distinctBy { it.id }
                val newEvents = EventInfo.toJsonObject(filteredEvents)
                saveEvents(childId, newEvents)
            }
        }
    }

    @JvmStatic
    fun hasEvents(childId: String?): Boolean = getAll(childId).size > 0

    @JvmStatic
    fun clear(childId: String?) {
        childId?.let { KeyValue.instance().remove(it + "_user_events") }
    }

    @JvmStatic
    fun getAll(childId: String?): ArrayList<EventInfo> {
        if (childId == null) return ArrayList()
        return try {
            val events = KeyValue
                .instance()
                .getString(childId + "_user_events", "")
            GetEvents.parseEventsList(JSONObject(events))
        } catch (error: Exception) {
            ArrayList()
        }
    }
}
