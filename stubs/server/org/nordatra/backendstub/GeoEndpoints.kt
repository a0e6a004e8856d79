// Stand-in for the family-location backend: the geo balancer (/servers), which names a child's socket server, and
// that socket (/ws), which sends the parent the points the child's phone reported; and the links that share a
// child's location for a while (/geosharing/createLink).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import geoproto.Coord
import geoproto.Location
import geoproto.RealtimeCoord
import java.util.concurrent.TimeUnit
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okio.ByteString.Companion.toByteString
import unnamed.LocationCommand
import unnamed.SocketData

/**
 * The balancer sends every child's socket to this server for an hour. The socket opens for a parent token the
 * server knows (the Geo-UserToken header) and then sends the child's reported points as one SET_COORDINATES frame
 * (their latest time as the batch's), or COORDINATE_EMPTY while the child has reported none.
 */
class GeoEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/servers" -> call.params["child_id"]?.let {
            MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(JsonObject().apply {
                addProperty("server", server.host)
                addProperty("ttl", TimeUnit.HOURS.toSeconds(1))
            }.toString())
        } ?: MockResponse().setResponseCode(400)
        "/ws" -> socket(call)
        "/geosharing/createLink" -> createLink(call)
        else -> null
    }

    /** A location share the parent made: whose location, until when (ms). */
    class GeoShare(val childId: String, val untilMs: Long)

    private val shares = java.util.concurrent.ConcurrentHashMap<String, GeoShare>()

    /** The location shares made so far, by the id their links carry. */
    fun shares(): Map<String, GeoShare> = HashMap(shares)

    /**
     * A link showing one of the account's children's location for ttl seconds; an unknown child or a time below one
     * is refused. Without a time (the older share sheet) the link has no end and comes as the result itself.
     */
    private fun createLink(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val childId = call.params["childId"]
        val ttl = call.params["ttl"]?.let { it.toIntOrNull() ?: 0 }
        if (account.children.none { it.get("childId")?.asString == childId } || (ttl != null && ttl <= 0)) {
            return server.error(ERROR_WRONG_PARAMS, "No such child or time")
        }
        val id = java.util.UUID.randomUUID().toString()
        val link = "https://${server.host}/geo/share?id=$id"
        shares[id] = GeoShare(childId.orEmpty(), ttl?.let { System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(it.toLong()) } ?: Long.MAX_VALUE)
        return server.ok(if (ttl == null) JsonPrimitive(link) else JsonObject().apply { addProperty("link", link) })
    }

    private companion object {
        const val ERROR_WRONG_PARAMS = 3
    }

    private fun socket(call: BackendStubServer.Call): MockResponse {
        val token = call.headers["Geo-UserToken"]?.takeIf { server.account(it) != null }
            ?: return MockResponse().setResponseCode(401)
        val childId = call.params["child_id"] ?: return MockResponse().setResponseCode(400)
        val points = MapsEndpoints.of(server).points(token, childId)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                val frame = if (points.isEmpty()) {
                    SocketData(LocationCommand.COORDINATE_EMPTY)
                } else {
                    val coord = Coord(
                        TimeUnit.MILLISECONDS.toSeconds(points.maxOf { it.timeMs }),
                        points.map { Location(it.latitude, it.longitude) }
                    )
                    SocketData(LocationCommand.SET_COORDINATES, RealtimeCoord(childId, coord).toByteArray())
                }
                webSocket.send(frame.toByteArray().toByteString())
            }

            // The app's disconnect is answered, so that the socket closes on both sides.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }
        })
    }
}
