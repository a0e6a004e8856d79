// Stand-in for the family-location backend: the geo balancer (/servers), which names a child's socket server, and
// that socket (/ws), which sends the parent the points the child's phone reported.
package org.nordatra.backendstub

import com.google.gson.JsonObject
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
        else -> null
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
