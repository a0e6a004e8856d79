// Stand-in for the family-location backend: the informer's JSON on the static host (/informer/v2.json), the card
// over the map and atop the children list.
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse

/**
 * Gives the informer published last ([publish]), as the file the service keeps: its id ("errorId", numbered in the
 * order published), its colours and its text and button in each language, with the page or deeplink its button
 * opens; with none published the file is missing (404).
 */
class InformerEndpoints : BackendStubServer.Endpoints {

    /** One language's text and button, and where the button leads. */
    class Content(val lang: String, val text: String, val button: String, val url: String? = null, val deeplink: String? = null)

    private val published = CopyOnWriteArrayList<JsonObject>()

    /** Publishes an informer in the given colours (background, text, button text, button background); gives its id. */
    fun publish(colours: List<String>, vararg contents: Content): String = synchronized(published) {
        val id = "informer_${published.size + 1}"
        published += JsonObject().apply {
            addProperty("errorId", id)
            add("ui", JsonObject().apply {
                listOf("backgroundColor", "textColor", "btnTextColor", "btnBackgroundColor")
                    .zip(colours).forEach { (name, colour) -> addProperty(name, colour) }
            })
            add("content", JsonArray().apply {
                contents.forEach { content ->
                    add(JsonObject().apply {
                        addProperty("lang", content.lang)
                        addProperty("text", content.text)
                        addProperty("btnText", content.button)
                        addProperty("url", content.url)
                        addProperty("deeplink", content.deeplink)
                    })
                }
            })
        }
        id
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != PATH) return null
        val informer = published.lastOrNull() ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(informer.toString())
    }

    companion object {
        const val PATH = "/informer/v2.json"
    }
}
