// Stand-in for the family-location backend: the children's location history (/geo/getChildCoordsHistory2), last
// location with the warnings its phone reported (/user/getChildCoordAndWarnings) and states (/user/getStates).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * Keeps the points each account's children's phones report, by child, and answers a day's history:
 * the points recorded on that local day (yyyy-MM-dd), oldest first, times in seconds. A day that is
 * not a date is refused; an unknown token is not signed in.
 */
class MapsEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** A point a child's phone sent: where, when (ms), how it moved and whether it ends a stretch. */
    class Point(
        val latitude: Double,
        val longitude: Double,
        val timeMs: Long,
        val activityType: String,
        val isReferencePoint: Boolean = false,
    )

    private val points = ConcurrentHashMap<String, MutableList<Point>>()

    init {
        synchronized(byServer) { byServer[server] = this }
    }

    /** A child's phone reports where it is, for the parent account holding [parentToken]. */
    fun childReported(parentToken: String, childId: String, point: Point) {
        points.getOrPut("$parentToken/$childId") { mutableListOf() }.let { synchronized(it) { it += point } }
    }

    /** The points a child's phone reported for the parent account holding [parentToken], in the order sent. */
    fun points(parentToken: String, childId: String): List<Point> =
        points["$parentToken/$childId"]?.let { synchronized(it) { it.toList() } }.orEmpty()

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/user/getChildCoordAndWarnings") return lastLocation(call)
        if (call.path != "/geo/getChildCoordsHistory2") return null
        val account = call.account ?: return server.notSignedIn()
        val day = call.params["fromDate"] ?: return server.error(ERROR_WRONG_PARAMS, "No date")
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { isLenient = false }
        try {
            format.parse(day)
        } catch (e: ParseException) {
            return server.error(ERROR_WRONG_PARAMS, "Not a date: $day")
        }
        val recorded = points["${account.token}/${call.params["child"]}"]?.let { synchronized(it) { it.toList() } }.orEmpty()
        val records = JsonArray()
        recorded.filter { format.format(Date(it.timeMs)) == day }.sortedBy { it.timeMs }.forEach {
            records.add(JsonObject().apply {
                addProperty("lat", it.latitude)
                addProperty("lon", it.longitude)
                addProperty("ts", it.timeMs / 1000)
                addProperty("activityType", it.activityType)
                addProperty("isReferencePoint", it.isReferencePoint)
            })
        }
        return server.ok(JsonObject().apply { add("records", records) })
    }

    /** A child of the account: its last reported point as lastGeoData (none before the first point). */
    private fun lastLocation(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val childId = call.params["childId"]
        if (account.children.none { it.get("childId")?.asString == childId }) {
            return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        }
        val last = points(account.token, childId.orEmpty()).maxByOrNull { it.timeMs }
        // The warnings are set once the child's phone has reported its problems (none is a report too).
        val warnings = server.part(FeedEndpoints::class.java).reportedWarnings(account.token, childId.orEmpty())
        return server.ok(JsonObject().apply {
            addProperty("warningsWereSet", warnings != null)
            warnings?.let { addProperty("warnings", it.joinToString(",")) }
            if (last != null) add("lastGeoData", JsonObject().apply {
                addProperty("latitude", last.latitude)
                addProperty("longitude", last.longitude)
                addProperty("accuracy", 10)
                addProperty("source", "gps")
                addProperty("setCoordsTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(last.timeMs)))
            })
        })
    }

    /**
     * A child's states (/user/getStates), from its last reported point: the zone state (in the account's safe zone
     * that holds the point, or out of every zone) and the speed state (shown while the point was reported in a
     * vehicle), each at the point's time. A child that has reported nothing has no states.
     */
    fun states(account: BackendStubServer.Account, childId: String): JsonArray {
        val states = JsonArray()
        val last = points(account.token, childId).maxByOrNull { it.timeMs } ?: return states
        val time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(Date(last.timeMs))
        val zone = server.part(PlacesEndpoints::class.java).zoneAt(account.id, childId, last.latitude, last.longitude)
        states.add(JsonObject().apply {
            addProperty("type", "ZONE_STATE")
            addProperty("status", zone != null)
            addProperty("safeZoneId", zone?.get("id")?.asLong?.toString() ?: "0")
            addProperty("indoorStateValue", 0)
            addProperty("dateTime", time)
        })
        states.add(JsonObject().apply {
            addProperty("type", "SHOW_SPEED")
            addProperty("status", last.activityType.lowercase() in setOf("vehicle", "in_vehicle"))
            addProperty("safeZoneId", "0")
            addProperty("indoorStateValue", 0)
            addProperty("dateTime", time)
        })
        return states
    }

    companion object {
        private const val ERROR_WRONG_PARAMS = 3
        private val byServer = WeakHashMap<BackendStubServer, MapsEndpoints>()

        /** The maps paths of a running server. */
        fun of(server: BackendStubServer): MapsEndpoints = synchronized(byServer) { byServer.getValue(server) }
    }
}
