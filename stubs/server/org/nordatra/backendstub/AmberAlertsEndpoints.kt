// Stand-in for the family-location backend: the missing-child (amber) alerts near the parent (/poi/v1/getAmberAlerts).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse

/**
 * Holds the missing-child alerts raised near the parents ([addAlert]; none unless one is added) and answers them to a
 * signed-in account, each with its place and its page, in the poi service's own [envelope] (PartnersEndpoints.kt):
 * code (0 for success), message and data. An unknown token is refused (code 401).
 */
class AmberAlertsEndpoints : BackendStubServer.Endpoints {

    class Alert(val id: Long, val latitude: Double, val longitude: Double, val url: String)

    private val alerts = CopyOnWriteArrayList<Alert>()
    private val nextId = AtomicLong(1)

    /** A missing child's alert raised at a place; answers it with its id. */
    fun addAlert(latitude: Double, longitude: Double, url: String): Alert =
        Alert(nextId.getAndIncrement(), latitude, longitude, url).also { alerts += it }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/poi/v1/getAmberAlerts") return null
        if (call.account == null) return envelope(401, "Unknown user token", JsonArray())
        val data = JsonArray()
        alerts.forEach { alert ->
            data.add(JsonObject().apply {
                addProperty("id", alert.id)
                addProperty("latitude", alert.latitude)
                addProperty("longitude", alert.longitude)
                addProperty("url", alert.url)
            })
        }
        return envelope(0, "", data)
    }
}
