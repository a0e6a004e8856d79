package org.nordatra.backendstub

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * The parent screens' paths: user.setSetting keeps a named setting for the caller's account.
 */
class ParentEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    /** Each account's settings, by account id. */
    private val settingsByAccount = ConcurrentHashMap<String, MutableMap<String, String>>()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/user/setSetting" -> setSetting(call)
        else -> null
    }

    private fun setSetting(call: BackendStubServer.Call): MockResponse {
        val account = call.account ?: return server.notSignedIn()
        val name = call.params["name"]?.takeIf { it.isNotEmpty() }
            ?: return server.error(ERROR_NO_NAME, "No setting name")
        val value = call.params["value"] ?: ""
        val settings = settingsByAccount.getOrPut(account.id) { ConcurrentHashMap() }
        settings[name] = value
        return server.ok(JsonObject().apply { settings.forEach { (key, v) -> addProperty(key, v) } })
    }

    private companion object {
        const val ERROR_NO_NAME = 3
    }
}
