// Stand-in for the family-location backend: the safe zones parents draw for their children (/geo/*SafeZone*, /geo/getPlaces ...).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * Keeps each account's safe zones: created with a child, a name, an address, a centre and a
 * radius; listed (getPlaces answers every zone of the account, keyed by id), changed, renamed,
 * switched to notify and deleted. An id the account does not hold, a zone without a name or a
 * radius that is not positive is refused.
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
            addProperty("type", 0)
        }
    }

    private val zones = ConcurrentHashMap<String, MutableMap<Long, Zone>>()
    private val nextId = AtomicLong(1)

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path !in PATHS) return null
        val account = call.account ?: return server.notSignedIn()
        val held = zones.getOrPut(account.id) { ConcurrentHashMap() }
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

    companion object {
        private const val ERROR_WRONG_PARAMS = 3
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
