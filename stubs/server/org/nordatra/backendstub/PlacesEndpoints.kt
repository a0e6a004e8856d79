// Stand-in for the family-location backend: the safe zones parents draw for their children (/geo/*SafeZone*, /geo/getPlaces,
// /places/* ...) and the stop places found in the points the children's phones report.
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * Keeps each account's safe zones: created with a child, a name, an address, a centre and a
 * radius; listed (getPlaces answers every zone of the account, keyed by id), changed, renamed,
 * switched to notify and deleted. An id the account does not hold, a zone without a name or a
 * radius that is not positive is refused.
 *
 * The places service (the /places/ paths) answers the same zones per child, with the child's stop places:
 * cells of about 100 m where the child's reported points stayed on two or more separate visits,
 * outside every zone of the child and not hidden by the parent.
 */
class PlacesEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private class Zone(
        val id: Long,
        var child: String,
        var name: String,
        var address: String,
        var latitude: Double,
        var longitude: Double,
        var radius: Int,
        var category: Int,
        var isNotify: Int,
    ) {
        fun json() = JsonObject().apply {
            addProperty("id", id)
            addProperty("child", child)
            addProperty("name", name)
            addProperty("address", address)
            addProperty("latitude", latitude)
            addProperty("longitude", longitude)
            addProperty("radius", radius)
            addProperty("category", category)
            addProperty("isNotify", isNotify)
            addProperty("nameCategory", CATEGORIES[category] ?: CATEGORIES.getValue(0))
            addProperty("iconCategory", CATEGORIES[category] ?: CATEGORIES.getValue(0))
            // Type 1: a zone the parent drew (the app updates it with its centre and address).
            addProperty("type", 1)
        }

        /** The places service's form: the notify switch as a boolean. */
        fun placesJson() = json().apply { addProperty("isNotify", isNotify == 1) }
    }

    private val zones = ConcurrentHashMap<String, MutableMap<Long, Zone>>()
    private val hiddenStopPlaces = ConcurrentHashMap<String, MutableSet<Long>>()
    private val nextId = AtomicLong(1)

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/reverse") return reverse(call.params["lat"]?.toDoubleOrNull(), call.params["lon"]?.toDoubleOrNull())
        if (call.path !in PATHS && !call.path.startsWith("/places/")) return null
        val account = call.account ?: return server.notSignedIn()
        val held = zones.getOrPut(account.id) { ConcurrentHashMap() }
        if (call.path.startsWith("/places/")) return places(call, account, held)
        val p = call.params
        return when (call.path) {
            "/geo/getCategories" -> server.ok(JsonObject().apply {
                CATEGORIES.forEach { (id, name) -> addProperty(id.toString(), name) }
            })
            "/geo/getPlaces" -> server.ok(JsonObject().apply {
                held.values.sortedBy { it.id }.forEach { add(it.id.toString(), it.json()) }
            })
            "/geo/createSafeZone" -> {
                val child = p["child"] ?: return server.error(ERROR_WRONG_PARAMS, "No child")
                val name = p["name"]?.takeIf { it.isNotBlank() } ?: return server.error(ERROR_WRONG_PARAMS, "No name")
                val latitude = p["latitude"]?.toDoubleOrNull() ?: return server.error(ERROR_WRONG_PARAMS, "No latitude")
                val longitude = p["longitude"]?.toDoubleOrNull() ?: return server.error(ERROR_WRONG_PARAMS, "No longitude")
                val radius = p["radius"]?.toIntOrNull()?.takeIf { it > 0 } ?: return server.error(ERROR_WRONG_PARAMS, "Bad radius")
                val zone = Zone(
                    nextId.getAndIncrement(), child, name, p["address"].orEmpty(), latitude, longitude, radius,
                    p["category"]?.toIntOrNull() ?: 0, p["isNotify"]?.toIntOrNull() ?: 0,
                )
                held[zone.id] = zone
                server.ok(zone.json())
            }
            else -> {
                val zone = p["id"]?.toLongOrNull()?.let { held[it] } ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such place")
                when (call.path) {
                    "/geo/updateSafeZone" -> {
                        val name = p["name"]?.takeIf { it.isNotBlank() } ?: return server.error(ERROR_WRONG_PARAMS, "No name")
                        val radius = p["radius"]?.toIntOrNull()?.takeIf { it > 0 } ?: return server.error(ERROR_WRONG_PARAMS, "Bad radius")
                        zone.name = name
                        zone.radius = radius
                        p["child"]?.let { zone.child = it }
                        p["address"]?.let { zone.address = it }
                        p["latitude"]?.toDoubleOrNull()?.let { zone.latitude = it }
                        p["longitude"]?.toDoubleOrNull()?.let { zone.longitude = it }
                        p["category"]?.toIntOrNull()?.let { zone.category = it }
                        server.ok(zone.json())
                    }
                    "/geo/transferPlace&isNotify" -> {
                        val name = p["name"]?.takeIf { it.isNotBlank() } ?: return server.error(ERROR_WRONG_PARAMS, "No name")
                        val radius = p["radius"]?.toIntOrNull()?.takeIf { it > 0 } ?: return server.error(ERROR_WRONG_PARAMS, "Bad radius")
                        zone.name = name
                        zone.radius = radius
                        p["category"]?.toIntOrNull()?.let { zone.category = it }
                        server.ok(zone.json())
                    }
                    "/geo/setPlaceNotifyState" -> {
                        zone.isNotify = if (p["state"] == "1") 1 else 0
                        p["address"]?.let { zone.address = it }
                        server.ok(JsonPrimitive(true))
                    }
                    // deleteSafeZone and swipePlace
                    else -> {
                        held.remove(zone.id)
                        server.ok(JsonPrimitive(true))
                    }
                }
            }
        }
    }

    /** The places service: the zones of one child, keyed by childId, and its stop places. */
    private fun places(call: BackendStubServer.Call, account: BackendStubServer.Account, held: MutableMap<Long, Zone>): MockResponse {
        val p = call.params
        val child = p["childId"]
            ?: com.google.gson.JsonParser.parseString(call.body.ifBlank { "{}" }).asJsonObject.get("child_id")?.asString
            ?: return server.error(ERROR_WRONG_PARAMS, "No child")
        val hidden = hiddenStopPlaces.getOrPut("${account.id}/$child") { ConcurrentHashMap.newKeySet() }
        return when (call.path) {
            "/places/getPlaces" -> {
                val childZones = held.values.filter { it.child == child }.sortedBy { it.id }
                server.ok(JsonObject().apply {
                    add("safeZones", JsonArray().apply { childZones.forEach { add(it.placesJson()) } })
                    add("stopPlaces", JsonArray().apply {
                        stopPlaces(account.token, child)
                            .filter { it.id !in hidden }
                            .filter { place -> childZones.none { distance(it, place.latitude, place.longitude) <= it.radius } }
                            .forEach { add(it.json()) }
                    })
                })
            }
            "/places/createSafeZone" -> {
                val name = p["name"]?.takeIf { it.isNotBlank() } ?: return server.error(ERROR_WRONG_PARAMS, "No name")
                val latitude = p["latitude"]?.toDoubleOrNull() ?: return server.error(ERROR_WRONG_PARAMS, "No latitude")
                val longitude = p["longitude"]?.toDoubleOrNull() ?: return server.error(ERROR_WRONG_PARAMS, "No longitude")
                val radius = p["radius"]?.toIntOrNull()?.takeIf { it > 0 } ?: return server.error(ERROR_WRONG_PARAMS, "Bad radius")
                if (held.values.any { it.child == child && it.name.equals(name.trim(), ignoreCase = true) }) {
                    return server.error(ERROR_WRONG_PARAMS, "A place with this name exists")
                }
                val zone = Zone(nextId.getAndIncrement(), child, name.trim(), p["address"].orEmpty(), latitude, longitude, radius, 0, 0)
                held[zone.id] = zone
                server.ok(zone.placesJson())
            }
            "/places/getPlaceEvents" -> {
                val zone = p["placeId"]?.toLongOrNull()?.let { held[it] }?.takeIf { it.child == child }
                    ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such place")
                server.ok(placeEvents(account.token, zone, p["to"]?.toLongOrNull()))
            }
            "/places/hideStopPlace" -> {
                val id = com.google.gson.JsonParser.parseString(call.body).asJsonObject.get("stop_place_id")?.asLong
                    ?: return server.error(ERROR_WRONG_PARAMS, "No place")
                hidden += id
                server.ok(JsonPrimitive(true))
            }
            else -> {
                val zone = p["id"]?.toLongOrNull()?.let { held[it] }?.takeIf { it.child == child }
                    ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such place")
                when (call.path) {
                    "/places/updateSafeZone" -> {
                        val name = p["name"]?.takeIf { it.isNotBlank() } ?: return server.error(ERROR_WRONG_PARAMS, "No name")
                        val radius = p["radius"]?.toIntOrNull()?.takeIf { it > 0 } ?: return server.error(ERROR_WRONG_PARAMS, "Bad radius")
                        zone.name = name.trim()
                        zone.radius = radius
                        p["address"]?.let { zone.address = it }
                        p["latitude"]?.toDoubleOrNull()?.let { zone.latitude = it }
                        p["longitude"]?.toDoubleOrNull()?.let { zone.longitude = it }
                        server.ok(zone.placesJson())
                    }
                    "/places/changeNotify" -> {
                        // Unpaid, a child's notifications are free for one zone: another one's are refused.
                        val refused = p["isNotify"] == "true" && !server.part(BillingEndpoints::class.java).hasActiveLicense(account) &&
                            held.values.any { it.child == zone.child && it.id != zone.id && it.isNotify == 1 }
                        if (!refused) zone.isNotify = if (p["isNotify"] == "true") 1 else 0
                        server.ok(JsonPrimitive(!refused))
                    }
                    "/places/deleteSafeZone" -> {
                        held.remove(zone.id)
                        server.ok(JsonPrimitive(true))
                    }
                    else -> server.error(BackendStubServer.ERROR_NOT_FOUND, "No such method")
                }
            }
        }
    }

    /**
     * The place's history: an event each time the child's reported points cross into or out of the
     * zone, newest first, grouped by day. A page holds up to [EVENT_DAYS_PER_PAGE] days of events
     * before the time [to] (all when null); its nextPage "to" is the oldest time it holds while older
     * events remain, else null.
     */
    private fun placeEvents(parentToken: String, zone: Zone, to: Long?): JsonObject {
        val points = MapsEndpoints.of(server).points(parentToken, zone.child).sortedBy { it.timeMs }
        val events = mutableListOf<Pair<Long, Boolean>>()
        var inside: Boolean? = null
        points.forEach { point ->
            val now = distance(zone, point.latitude, point.longitude) <= zone.radius
            if (now != inside && (inside != null || now)) events += point.timeMs to now
            inside = now
        }
        val older = events.filter { to == null || it.first < to }.sortedByDescending { it.first }
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val time = SimpleDateFormat("HH:mm", Locale.US)
        val days = older.groupBy { day.format(Date(it.first)) }.entries.take(EVENT_DAYS_PER_PAGE)
        val shown = days.sumOf { it.value.size }
        return JsonObject().apply {
            add("feed", JsonArray().apply {
                days.forEach { (date, dayEvents) ->
                    add(JsonObject().apply {
                        addProperty("date", date)
                        add("items", JsonArray().apply {
                            dayEvents.forEach { (at, entered) ->
                                add(JsonObject().apply {
                                    addProperty("text", "${if (entered) "Arrived at" else "Left"} ${zone.name} ${time.format(Date(at))}")
                                    addProperty("icon", "")
                                })
                            }
                        })
                    })
                }
            })
            if (shown < older.size) add("nextPage", JsonObject().apply { addProperty("to", older[shown - 1].first) })
        }
    }

    private class StopPlace(val id: Long, val latitude: Double, val longitude: Double, val visits: List<Long>) {
        fun json() = JsonObject().apply {
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
            addProperty("id", id)
            addProperty("latitude", latitude)
            addProperty("longitude", longitude)
            addProperty("visitCount", visits.size)
            addProperty("lastVisitTs", format.format(Date(visits.last())))
            addProperty("createdTs", format.format(Date(visits.first())))
            addProperty("markAsHauntTs", format.format(Date(visits[1])))
        }
    }

    /**
     * The child's points grouped in cells of 0.001 degree (about 100 m); a visit is a run of
     * consecutive points in one cell. Cells visited twice or more are stop places, their id made
     * from the cell, their centre the mean of their points.
     */
    private fun stopPlaces(parentToken: String, child: String): List<StopPlace> {
        val points = MapsEndpoints.of(server).points(parentToken, child).sortedBy { it.timeMs }
        val visits = LinkedHashMap<Pair<Long, Long>, MutableList<Long>>()
        val members = HashMap<Pair<Long, Long>, MutableList<MapsEndpoints.Point>>()
        var previous: Pair<Long, Long>? = null
        points.forEach { point ->
            val cell = Math.round(point.latitude * 1000) to Math.round(point.longitude * 1000)
            if (cell != previous) visits.getOrPut(cell) { mutableListOf() } += point.timeMs
            members.getOrPut(cell) { mutableListOf() } += point
            previous = cell
        }
        return visits.filterValues { it.size >= 2 }.map { (cell, times) ->
            val inCell = members.getValue(cell)
            StopPlace(
                (cell.first + 90_000) * 1_000_000 + (cell.second + 180_000),
                inCell.map { it.latitude }.average(),
                inCell.map { it.longitude }.average(),
                times,
            )
        }
    }

    /** Metres between a zone's centre and a point, on a sphere. */
    /**
     * The routes' reverse geocoder (Nominatim's reverse search, asked without an account): with no map
     * data here, the address of a point is the point itself, in parts as a geocoder lists them
     * (latitude, longitude, then the planet). A point that is missing or off the globe gets
     * Nominatim's error.
     */
    private fun reverse(lat: Double?, lon: Double?): MockResponse {
        val body = JsonObject()
        if (lat == null || lon == null || lat !in -90.0..90.0 || lon !in -180.0..180.0) {
            body.addProperty("error", "Unable to geocode")
        } else {
            body.addProperty("lat", lat.toString())
            body.addProperty("lon", lon.toString())
            body.addProperty("display_name", String.format(java.util.Locale.US, "%.5f° %s, %.5f° %s, Earth",
                Math.abs(lat), if (lat >= 0) "N" else "S", Math.abs(lon), if (lon >= 0) "E" else "W"))
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
    }

    /**
     * The zone of [childId] (of the account [accountId]) that holds the point, the nearest when several do, as the
     * feed's cards name a stay's place (id, name, radius, category as its type, notify switch); null outside every zone.
     */
    fun zoneAt(accountId: String, childId: String, latitude: Double, longitude: Double): JsonObject? =
        zones[accountId]?.values
            ?.filter { it.child == childId && distance(it, latitude, longitude) <= it.radius }
            ?.minByOrNull { distance(it, latitude, longitude) }
            ?.let { zone ->
                JsonObject().apply {
                    addProperty("id", zone.id)
                    addProperty("name", zone.name)
                    addProperty("radius", zone.radius)
                    addProperty("type", CATEGORIES[zone.category] ?: CATEGORIES.getValue(0))
                    addProperty("isNotify", zone.isNotify == 1)
                }
            }

    private fun distance(zone: Zone, latitude: Double, longitude: Double): Double =
        metresBetween(zone.latitude, zone.longitude, latitude, longitude)

    companion object {
        private const val ERROR_WRONG_PARAMS = 3
        private const val EVENT_DAYS_PER_PAGE = 7
        private val PATHS = setOf(
            "/geo/getCategories", "/geo/getPlaces", "/geo/createSafeZone", "/geo/updateSafeZone",
            "/geo/transferPlace&isNotify", "/geo/setPlaceNotifyState", "/geo/deleteSafeZone", "/geo/swipePlace",
        )

        /** The zone categories the server offers, by id (its names are the app's category titles). */
        private val CATEGORIES = mapOf(
            0 to "default", 1 to "home", 2 to "school", 3 to "entertainment", 4 to "ancestors", 5 to "sports",
        )
    }
}

/** Metres between two points, on a sphere. */
internal fun metresBetween(fromLatitude: Double, fromLongitude: Double, toLatitude: Double, toLongitude: Double): Double {
    val dLat = Math.toRadians(toLatitude - fromLatitude)
    val dLon = Math.toRadians(toLongitude - fromLongitude)
    val a = Math.sin(dLat / 2).let { it * it } +
        Math.cos(Math.toRadians(fromLatitude)) * Math.cos(Math.toRadians(toLatitude)) * Math.sin(dLon / 2).let { it * it }
    return 2 * 6_371_000 * Math.asin(Math.sqrt(a))
}
