// Stand-in for the family-location backend: the paths of the support part (a watch's own phone number, the web
// menu page that the app's web page screen shows).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import okhttp3.mockwebserver.MockResponse

/**
 * Changing a watch's number keeps the new number in the watch child's "phone" setting, which
 * user.getChilds2 returns; an empty number is refused as data the server cannot take.
 *
 * The web menu page (/menu, on the configuration's web view host, which is this server): a page for the
 * user "u" and their child "childId" that names the child and offers the app's bridge calls (`fmk`);
 * an unknown user or child gets a page that says so.
 */
class SupportEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/menu") return menuPage(call)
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

    private fun menuPage(call: BackendStubServer.Call): MockResponse {
        val child = call.params["u"]?.let(server::accountById)?.children
            ?.firstOrNull { it.get("childId")?.asString == call.params["childId"] }
        val title = child?.get("name")?.asString?.let { "Menu of $it" } ?: "Unknown child"
        val body = "<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>" +
            "<button onclick=\"fmk.close()\">Close</button>" +
            "<button onclick=\"fmk.onDataReceived('menu')\">Done</button></body></html>"
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)
    }

    private companion object {
        /** The server's code for data it cannot take. */
        const val ERROR_NOT_VALID_DATA = 3
    }
}
