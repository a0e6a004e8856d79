// Stand-in for the family-location backend: the paths of pushes (what became of a push, the device's push token).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * A push's statuses as the app reports them (delivered, opened, closed), in order, per push id; the
 * answer is every status the push has so far. A device token is kept per account, the last one sent.
 */
class FeedEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val pushStatuses = ConcurrentHashMap<String, MutableList<String>>()
    private val deviceTokens = ConcurrentHashMap<String, String>()

    /** The statuses reported for [pushId], oldest first. */
    fun statusesOf(pushId: String): List<String> = pushStatuses[pushId]?.toList().orEmpty()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/push/setStatus" -> {
            val pushId = call.params["pid"]
            val status = call.params["status"]
            if (pushId.isNullOrEmpty() || status !in STATUSES) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such push or status")
            } else {
                val statuses = pushStatuses.getOrPut(pushId) { mutableListOf() }
                synchronized(statuses) {
                    statuses += status!!
                    server.ok(JsonArray().apply { statuses.forEach { add(JsonPrimitive(it)) } })
                }
            }
        }
        "/user/setUserDevice" -> call.account?.let { account ->
            val token = call.params["deviceToken"]
            if (token.isNullOrBlank()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No device token")
            } else {
                val replaced = deviceTokens.put(account.id, token) != null
                server.ok(JsonPrimitive(replaced))
            }
        } ?: server.notSignedIn()
        else -> null
    }

    private companion object {
        val STATUSES = setOf("delivered", "opened", "closed")
    }
}
