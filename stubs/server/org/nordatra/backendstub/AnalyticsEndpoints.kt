// Stand-in for the family-location backend: the app's own event analytics (/analytics/addEvents?method=analytics.addEvents).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse

/**
 * Takes a device's batch of events (a JSON array in "events", each with its action, session, uniqueness, time, app
 * version and data) and keeps them in the order they came; a unique event counts once per device. Answers how many
 * of the batch it kept.
 */
class AnalyticsEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** An event as the backend keeps it: the device it came from and the event's fields as sent. */
    class Event(val deviceUid: String, val fields: JsonObject) {
        val action: String get() = fields.get("action")?.asString.orEmpty()
    }

    /** The events kept so far, for a test to read. */
    val events = CopyOnWriteArrayList<Event>()

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/analytics/addEvents") return null
        val deviceUid = call.params["deviceUid"]?.takeIf { it.isNotEmpty() }
            ?: return server.error(ERROR_BAD_REQUEST, "No device uid")
        val batch = try {
            JsonParser.parseString(call.params["events"].orEmpty()).asJsonArray
        } catch (e: Exception) {
            return server.error(ERROR_BAD_REQUEST, "Events are not a JSON array")
        }
        var kept = 0
        synchronized(events) {
            batch.map { it.asJsonObject }.forEach { fields ->
                val event = Event(deviceUid, fields)
                val unique = fields.get("isUnique")?.asBoolean == true
                if (unique && events.any { it.deviceUid == deviceUid && it.action == event.action }) return@forEach
                events += event
                kept++
            }
        }
        return server.ok(JsonObject().apply { addProperty("added", kept) })
    }

    private companion object {
        const val ERROR_BAD_REQUEST = 3
    }
}
