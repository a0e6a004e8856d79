package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.UUID
import okhttp3.mockwebserver.MockResponse

/**
 * The signed-in parent's geo paths: /v2/user/geoUUID gives the account's geo consumer id, and
 * /v2/user/geoRelations each child's geo UUID (the id its locations and states are kept under).
 * Both ids are derived from the account's and children's ids, so they stay the same across calls.
 * /nominatim-formatter/v1/geocode turns a point into an address. /user/setSettings keeps the
 * device's settings that the data updater sends (e.g. its time zone) for the caller's account. The
 * problems log ("/" with a code) keeps each report of a request that failed or got a server error.
 * /chat/getChatHistory gives a child's chat messages (none until a test adds some to [chats]).
 */
class SignedinEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/v2/user/geoUUID" -> call.account?.let { server.ok(JsonPrimitive(geoUuid("consumer", it.id).toString())) }
            ?: server.notSignedIn()
        "/v2/user/geoRelations" -> relations(call.account)
        "/nominatim-formatter/v1/geocode" -> geocode(call.params["lat"]?.toDoubleOrNull(), call.params["lon"]?.toDoubleOrNull())
        "/user/setSettings" -> call.account?.let { setSettings(it, call.body) } ?: server.notSignedIn()
        "/" -> call.params["code"]?.let { problemReport(call.params) }
        "/user/setParentName" -> call.account?.let { setParentName(it, call.params["childId"], call.params["parentName"]) }
            ?: server.notSignedIn()
        "/hearts/send" -> call.account?.let { hearts(it, call.params) } ?: server.notSignedIn()
        "/watch/backCall" -> call.account?.let { backCall(it, call.params["childId"]) } ?: server.notSignedIn()
        "/chat/getChatHistory" -> call.account?.let { chatHistory(it, call.params["childId"], call.params["fromId"]?.toLongOrNull()) }
            ?: server.notSignedIn()
        else -> null
    }

    /** The hearts each child was sent: child id to the count and message of each sending. */
    val heartsSent = java.util.concurrent.ConcurrentHashMap<String, MutableList<Pair<Int, String?>>>()

    /** The children whose watch was asked to call back, in order. */
    val backCalls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private fun ownChild(account: BackendStubServer.Account, childId: String?): JsonObject? =
        account.children.firstOrNull { childId != null && it.get("childId")?.asString == childId }

    /** The parent's name for the chat with one of the account's children, kept with the child. */
    private fun setParentName(account: BackendStubServer.Account, childId: String?, name: String?): MockResponse {
        val child = ownChild(account, childId) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        if (name.isNullOrBlank()) return server.error(BackendStubServer.ERROR_NOT_FOUND, "No name")
        child.addProperty("parentName", name)
        return server.ok(com.google.gson.JsonNull.INSTANCE)
    }

    /** One to ten hearts for one of the account's children. */
    private fun hearts(account: BackendStubServer.Account, params: Map<String, String>): MockResponse {
        val childId = params["childId"]
        ownChild(account, childId) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        val count = params["count"]?.toIntOrNull()?.takeIf { it in 1..10 }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "Bad count")
        heartsSent.getOrPut(childId!!) { java.util.Collections.synchronizedList(mutableListOf()) }.add(count to params["message"])
        return server.ok(com.google.gson.JsonNull.INSTANCE)
    }

    /** Only a watch can call back. */
    private fun backCall(account: BackendStubServer.Account, childId: String?): MockResponse {
        val child = ownChild(account, childId) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        if (child.get("deviceType")?.asString != "watch") return server.error(BackendStubServer.ERROR_NOT_FOUND, "Not a watch")
        backCalls.add(childId!!)
        return server.ok(com.google.gson.JsonNull.INSTANCE)
    }

    /** Each chat's messages by child id, as the history gives them (type, status, message, ts, parentId, parentName). */
    val chats = java.util.concurrent.ConcurrentHashMap<String, MutableList<JsonObject>>()

    /**
     * A child's chat history: an object keyed by message id, the messages after fromId (all without it).
     * Only the account's own children have a chat.
     */
    private fun chatHistory(account: BackendStubServer.Account, childId: String?, fromId: Long?): MockResponse {
        if (account.children.none { it.get("childId")?.asString == childId }) {
            return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        }
        val history = JsonObject()
        childId?.let { chats[it] }.orEmpty().forEachIndexed { index, message ->
            val id = index + 1L
            if (fromId == null || id > fromId) history.add(id.toString(), message)
        }
        return server.ok(history)
    }

    /** The availability reports received, each as its query parameters (code, url, httpCode, ...). */
    val problemReports: MutableList<Map<String, String>> = java.util.Collections.synchronizedList(mutableListOf())

    /** A report needs a numeric code and the url it is about; anything else gets 400. */
    private fun problemReport(params: Map<String, String>): MockResponse {
        if (params["code"]?.toIntOrNull() == null || params["url"] == null) return MockResponse().setResponseCode(400)
        problemReports.add(HashMap(params))
        return MockResponse().setResponseCode(200)
    }

    /** Each account's device settings, by account id. */
    private val deviceSettings = java.util.concurrent.ConcurrentHashMap<String, MutableMap<String, String>>()

    /** The settings come as the form body's fields (the query carries the token and method). */
    private fun setSettings(account: BackendStubServer.Account, body: String): MockResponse {
        val settings = deviceSettings.getOrPut(account.id) { java.util.concurrent.ConcurrentHashMap() }
        body.split('&').filter { it.contains('=') }.forEach {
            val (name, value) = it.split('=', limit = 2)
            settings[java.net.URLDecoder.decode(name, "UTF-8")] = java.net.URLDecoder.decode(value, "UTF-8")
        }
        return server.ok(JsonObject().apply { settings.forEach { (name, value) -> addProperty(name, value) } })
    }

    /**
     * The geocoder's answer for a point: with no map data here, the address is the point itself
     * (short: rounded degrees; long: with the hemispheres). A point that is missing or off the globe
     * gets error 1.
     */
    private fun geocode(lat: Double?, lon: Double?): MockResponse {
        val body = JsonObject()
        if (lat == null || lon == null || lat !in -90.0..90.0 || lon !in -180.0..180.0) {
            body.addProperty("error", 1)
            body.addProperty("errorText", "bad point")
        } else {
            body.addProperty("error", 0)
            body.addProperty("short", String.format(java.util.Locale.US, "%.4f, %.4f", lat, lon))
            body.addProperty("long", String.format(java.util.Locale.US, "%.5f° %s, %.5f° %s",
                Math.abs(lat), if (lat >= 0) "N" else "S", Math.abs(lon), if (lon >= 0) "E" else "W"))
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
    }

    /** The relations answer has its own envelope: a status (0 when done) and the items. */
    private fun relations(account: BackendStubServer.Account?): MockResponse {
        val body = JsonObject()
        if (account == null) {
            body.addProperty("status", BackendStubServer.ERROR_NOT_SIGNED_IN)
            body.add("items", JsonArray())
        } else {
            body.addProperty("status", 0)
            body.add("items", JsonArray().apply {
                account.children.forEach { child ->
                    val childId = child.get("childId")?.asString ?: return@forEach
                    add(JsonObject().apply {
                        // The API's ids are numbers.
                        add("childId", childId.toLongOrNull()?.let(::JsonPrimitive) ?: JsonPrimitive(childId))
                        addProperty("uuid", geoUuid("child", childId).toString())
                    })
                }
            })
        }
        return MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body.toString())
    }

    companion object {
        /** The geo UUID the server keeps for an account ("consumer") or a child. */
        fun geoUuid(kind: String, id: String): UUID = UUID.nameUUIDFromBytes("$kind:$id".toByteArray())
    }
}
