// Stand-in for the family-location backend: the paths of the support part (a watch's own phone number, the web
// menu page that the app's web page screen shows, the help centre's page and its articles).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import okhttp3.mockwebserver.MockResponse

/**
 * Changing a watch's number keeps the new number in the watch child's "phone" setting, which
 * user.getChilds2 returns; an empty number is refused as data the server cannot take.
 *
 * The web menu page (/menu, on the configuration's web view host, which is this server): a page for the
 * user "u" and their child "childId" that names the child and offers the app's bridge calls (`fmk`);
 * an unknown user or child gets a page that says so.
 *
 * The help centre: its page (/faq, on the web view host) lists the articles this server holds, each opened through
 * the app's bridge (`fmk.openFaq(id)`), with the screen it was opened from; an article (faq.getArticle, by `id`) is
 * its HTML, where `{{EXTRA_ID}}` stands for its id; an unknown id is not found.
 */
class SupportEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path == "/menu") return menuPage(call)
        if (call.path == "/faq") return faqPage(call)
        if (call.path == "/faq/getArticle") {
            val article = call.params["id"]?.toIntOrNull()?.let { ARTICLES[it] }
                ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such article")
            return server.ok(JsonPrimitive("<html><body><h1>${article.first}</h1><p>${article.second}</p>" +
                "<a href=\"https://support.example/faq.php?id={{EXTRA_ID}}\">Link to this article</a></body></html>"))
        }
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

    private fun faqPage(call: BackendStubServer.Call): MockResponse {
        val rows = ARTICLES.entries.joinToString("") { (id, article) ->
            "<li><a href=\"#\" onclick=\"fmk.openFaq($id)\">${article.first}</a></li>"
        }
        val body = "<!DOCTYPE html><html><head><title>Help centre</title></head><body><h1>Help centre</h1>" +
            "<p>Opened from: ${call.params["screen"].orEmpty()}</p><ul>$rows</ul>" +
            "<button onclick=\"fmk.openSupportChat('')\">Write to support</button></body></html>"
        return MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body)
    }

    private companion object {
        /** The help centre's articles: id to title and text. */
        val ARTICLES = linkedMapOf(
            1 to ("Why is the location late?" to "The child's phone sends its location when it has a network."),
            2 to ("How to connect a watch" to "Enter the watch's number and the code it shows."),
            3 to ("How to hear the sound around" to "Open the child's card and press the microphone."),
        )

        /** The server's code for data it cannot take. */
        const val ERROR_NOT_VALID_DATA = 3
    }
}
