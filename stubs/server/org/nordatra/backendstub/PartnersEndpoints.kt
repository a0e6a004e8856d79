// Stand-in for the family-location backend: the partners' points of sale on the map (/poi/v1/getPartnersPoints).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * Holds the partners' points ([addPoint]) and answers the ones within the rectangle between the two corners it is
 * sent (latBottom/longBottom and latUp/longUp, in either order), grouped by place: one group per place, with each
 * point there. Its answer is this service's own envelope: code (0 for success), message and data. A corner missing
 * or not a number is refused (code 400).
 */
class PartnersEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    class Point(val id: Long, val latitude: Double, val longitude: Double, val brandName: String, val address: String?, val metroStation: String?, val logo: String?)

    private val points = CopyOnWriteArrayList<Point>()
    private val nextId = AtomicLong(1)

    /** A partner's point of sale at a place; answers it with its id. */
    fun addPoint(latitude: Double, longitude: Double, brandName: String, address: String?, metroStation: String?, logo: String? = null): Point =
        Point(nextId.getAndIncrement(), latitude, longitude, brandName, address, metroStation, logo).also { points += it }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/poi/v1/getPartnersPoints") return null
        val corners = listOf("latBottom", "longBottom", "latUp", "longUp").map { call.params[it]?.toDoubleOrNull() }
        if (corners.any { it == null }) return envelope(400, "Corners latBottom, longBottom, latUp and longUp are needed", JsonArray())
        val (lat1, lng1, lat2, lng2) = corners.map { it!! }
        val inside = points.filter {
            it.latitude in minOf(lat1, lat2)..maxOf(lat1, lat2) && it.longitude in minOf(lng1, lng2)..maxOf(lng1, lng2)
        }
        val groups = JsonArray()
        inside.groupBy { it.latitude to it.longitude }.forEach { (place, here) ->
            groups.add(JsonObject().apply {
                add("coordinates", JsonObject().apply {
                    addProperty("latitude", place.first)
                    addProperty("longitude", place.second)
                })
                add("points", JsonArray().apply {
                    here.forEach { point ->
                        add(JsonObject().apply {
                            addProperty("id", point.id)
                            addProperty("brandName", point.brandName)
                            addProperty("address", point.address)
                            addProperty("metroStation", point.metroStation)
                            addProperty("logo", point.logo)
                        })
                    }
                })
            })
        }
        return envelope(0, "", groups)
    }
}

/** The poi service's own envelope (the partners' points, the amber alerts): code (0 for success), message and data. */
internal fun envelope(code: Int, message: String, data: JsonArray): MockResponse {
    val body = JsonObject().apply {
        addProperty("code", code)
        addProperty("message", message)
        add("data", data)
    }
    return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
}
