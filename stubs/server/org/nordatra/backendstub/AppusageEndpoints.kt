// Stand-in for the family-location backend: the paths of a child's settings (the map helper's switch).
package org.nordatra.backendstub

import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * user.setPingoOn and user.setPingoOff turn the map helper (Pingo) on or off for the caller's account;
 * each answers whether the state changed.
 */
class AppusageEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val pingoOn: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Whether the account holding [token] has the map helper on. */
    fun isPingoOn(token: String): Boolean = token in pingoOn

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/user/setPingoOn" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.add(it.token))) } ?: server.notSignedIn()
        "/user/setPingoOff" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.remove(it.token))) } ?: server.notSignedIn()
        else -> null
    }
}
