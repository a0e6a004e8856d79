// Stand-in for the family-location backend: the paths of the support part (a watch's own phone number).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Changing a watch's number keeps the new number in the watch child's "phone" setting, which
 * user.getChilds2 returns; an empty number is refused as data the server cannot take.
 */
class SupportEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/watch/changeNumber") return null
        val account = call.account ?: return server.notSignedIn()
        val watch = account.children.firstOrNull { it.get("childId")?.asString == call.params["childId"] }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such watch")
        val phone = call.params["phone"]
        if (phone.isNullOrBlank()) return server.error(ERROR_NOT_VALID_DATA, "The phone number is empty")
        val settings = watch.getAsJsonObject("settings") ?: JsonObject().also { watch.add("settings", it) }
        settings.add("phone", JsonObject().apply { addProperty("value", phone) })
        return server.ok(JsonObject())
    }

    private companion object {
        /** The server's code for data it cannot take. */
        const val ERROR_NOT_VALID_DATA = 3
    }
}
