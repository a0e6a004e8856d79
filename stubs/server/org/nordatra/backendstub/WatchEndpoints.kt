// Stand-in for the family-location backend: the paths of a child's watch (connecting it, the numbers
// and lists it holds, its server, video calls).
package org.nordatra.backendstub

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.MockResponse

/**
 * A watch is a device the server talks to: connecting it by IMEI and phone makes it a child of the
 * account (a watch with no location yet); each setting sent to it is kept in the child's settings,
 * which user.getChilds2 returns, and answered with. Switching a watch to the app's own server needs
 * a paid licence, which no account here holds. Finding and switching off are commands the watch gets
 * (in [commands], in the order sent), not settings. The photos a watch took unnoticed are given after the last one
 * the parent loaded. A video call's token signs the parent in for a
 * watch; the call keeps its room until it is cancelled or refused.
 */
class WatchEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val nextChildId = AtomicInteger(5000)
    /** The commands each watch got (find, shutdown), by child id. */
    val commands = ConcurrentHashMap<String, MutableList<String>>()
    /** The open video call's room of each watch, by child id. */
    private val rooms = ConcurrentHashMap<String, String>()
    /** The photos each watch took unnoticed and uploaded, by child id, oldest first ([takeHiddenPhoto]). */
    private val hiddenPhotos = ConcurrentHashMap<String, MutableList<JsonObject>>()

    /** A watch uploads a photo it took unnoticed, at [url]: numbered in the order taken, created now (seconds). */
    fun takeHiddenPhoto(childId: String, url: String) {
        val photos = hiddenPhotos.getOrPut(childId) { java.util.Collections.synchronizedList(mutableListOf()) }
        val now = System.currentTimeMillis() / 1000
        photos += JsonObject().apply {
            addProperty("id", photos.size + 1)
            addProperty("timestampTaken", now)
            addProperty("url", url)
            addProperty("timestampCreated", now)
        }
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (!call.path.startsWith("/watch/") && call.path != "/api/watch.setUploadInterval") return null
        val account = call.account ?: return server.notSignedIn()
        val params = call.params
        if (call.path == "/watch/connect") return connect(account, params["imei"], params["phone"])
        if (call.path == "/watch/diagnose") {
            val watch = account.children.firstOrNull { setting(it, "phone") == params["phone"] }
            return server.ok(JsonObject().apply {
                addProperty("action", if (watch == null) "not_connected" else "connected")
                add("messages", com.google.gson.JsonArray())
                add("instructions", com.google.gson.JsonNull.INSTANCE)
                addProperty("time", (System.currentTimeMillis() / 1000).toInt())
            })
        }
        val watch = account.children.firstOrNull { it.get("childId")?.asString == params["childId"] && it.get("deviceType")?.asString == "watch" }
            ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such watch")
        val childId = watch.get("childId").asString
        return when (call.path) {
            "/watch/setCenterPhone" -> when (val role = params["role"]) {
                "CENTER", "SLAVE" -> keep(watch, "center$role", params["phone"])
                else -> invalid("Unknown role $role")
            }
            "/watch/setSosNumber" -> when (val index = params["sosIndex"]) {
                "SOS1", "SOS2", "SOS3" -> keep(watch, "number$index", params["phone"])
                else -> invalid("Unknown SOS slot $index")
            }
            "/watch/setWhiteList" -> keep(watch, "whitelist", params["phones"])
            "/watch/setPhoneBook" -> keep(watch, "phones", params["phones"])
            "/watch/switchServer" -> {
                val current = setting(watch, WATCH_SERVER) ?: "default"
                // Moving to the app's own server is paid; moving back is not.
                val paywall = current != "fmk"
                if (!paywall) putSetting(watch, WATCH_SERVER, "default")
                server.ok(JsonObject().apply {
                    addProperty("watchServer", setting(watch, WATCH_SERVER) ?: "default")
                    addProperty("showPaywall", paywall)
                })
            }
            // The watch's own commands: the dialer, SOS SMS, ring mode (profile), time zone and language are
            // kept; finding and switching off go to the device.
            "/watch/dialerEnable" -> keep(watch, "dialer", "1")
            "/watch/dialerDisable" -> keep(watch, "dialer", "0")
            "/watch/setSosSms" -> when (val enabled = params["enabled"]) {
                "0", "1" -> keep(watch, "sosSms", enabled)
                else -> invalid("SOS SMS is 0 or 1, not $enabled")
            }
            "/watch/setProfile" -> params["profile"]?.takeIf { it.isNotBlank() }?.let { keep(watch, "profile", it) }
                ?: invalid("No ring mode")
            "/watch/syncTimezone" -> {
                val stored = setting(watch, "localeAndTz")?.split(",")?.takeIf { it.size == 2 }
                val language = params["language"] ?: stored?.get(0)
                val timezone = params["timezone"] ?: stored?.get(1)
                if (language == null || timezone == null) invalid("No time zone or language") else keep(watch, "localeAndTz", "$language,$timezone")
            }
            "/watch/find", "/watch/shutdown" -> {
                commands.getOrPut(childId) { java.util.Collections.synchronizedList(mutableListOf()) } += call.path.substringAfterLast('/')
                server.ok(JsonPrimitive(true))
            }
            // The settings screens' values: the password is six characters; the time lists are
            // "HH:mm-HH:mm" entries separated by commas, the sleep time one such entry.
            "/watch/setPassword" -> params["password"]?.takeIf { it.length == 6 }?.let { keep(watch, "password", it) }
                ?: invalid("The password is six characters")
            "/watch/setPedo" -> when (val enabled = params["enabled"]) {
                "0", "1" -> keep(watch, "pedo", enabled)
                else -> invalid("The pedometer is 0 or 1, not $enabled")
            }
            "/watch/setSilenceTimeIntervals" -> intervals(watch, "silenceTimeIntervals", params["intervals"])
            "/watch/setWalkingTimeIntervals" -> intervals(watch, "walkingTimeIntervals", params["intervals"])
            "/watch/setSleepingTime" -> params["timeInterval"]?.takeIf { INTERVAL.matches(it) }?.let { keep(watch, "sleepingTime", it) }
                ?: invalid("No sleep time")
            "/watch/setReminders" -> keep(watch, "reminders", params["reminders"])
            // How often the watch sends its location, in seconds: kept as the child's uploadInterval
            // (the location mode's store sends it on the API's own path).
            "/watch/setUploadInterval", "/api/watch.setUploadInterval" -> when (val interval = params["interval"]?.toIntOrNull()) {
                null -> invalid("No upload interval")
                else -> if (interval <= 0) invalid("Upload interval $interval") else keep(watch, "uploadInterval", interval.toString())
            }
            "/watch/startVideoCall" -> params["roomNumber"]?.takeIf { it.isNotBlank() }?.let {
                rooms[childId] = it
                server.ok(JsonPrimitive(true))
            } ?: invalid("No room")
            // The parent asks for the call service's token before the call's room is started: it
            // signs the parent in as "<account id>@<this watch's key>".
            "/watch/getVideoCallToken" -> server.ok(JsonObject().apply {
                addProperty("token", "${account.id}@" + UUID.nameUUIDFromBytes("${account.id}/$childId".toByteArray()))
            })
            // The photos the watch uploaded after the one numbered [lastId] (all with none).
            "/watch/getHiddenPhotos" -> server.ok(com.google.gson.JsonArray().apply {
                val after = params["lastId"]?.toIntOrNull() ?: 0
                hiddenPhotos[childId].orEmpty().toList().filter { it.get("id").asInt > after }.forEach { add(it.deepCopy()) }
            })
            "/watch/cancelVideoCall", "/watch/refuseAnswerVideoCall" ->
                if (rooms.remove(childId) != null) server.ok(JsonPrimitive(true)) else server.error(BackendStubServer.ERROR_NOT_FOUND, "No call")
            else -> null
        }
    }

    /** A new watch child of the account; a missing IMEI or phone, or an IMEI already connected, is refused. */
    private fun connect(account: BackendStubServer.Account, imei: String?, phone: String?): MockResponse {
        if (imei.isNullOrBlank() || phone.isNullOrBlank()) return invalid("IMEI and phone are needed")
        if (account.children.any { it.get("deviceUid")?.asString == imei }) {
            return server.error(ERROR_MASS_ID, "This watch is connected already")
        }
        val childId = nextChildId.getAndIncrement()
        account.children += JsonObject().apply {
            addProperty("id", "r$childId")
            addProperty("childId", childId.toString())
            addProperty("name", "")
            addProperty("deviceType", "watch")
            addProperty("deviceUid", imei)
            // The watch's id and token: the server knows the watch by its IMEI only.
            addProperty("deviceId", imei)
            addProperty("deviceToken", imei)
            addProperty("status", "approved")
            add("settings", JsonObject())
        }
        putSetting(account.children.last(), "phone", phone)
        return server.ok(JsonObject().apply {
            addProperty("childId", childId)
            addProperty("watchType", 1)
            addProperty("parentChildId", childId)
            addProperty("status", STATUS_SUCCESS)
            addProperty("time", (System.currentTimeMillis() / 1000).toInt())
        })
    }

    private fun keep(watch: JsonObject, key: String, value: String?): MockResponse {
        if (value == null) return invalid("No value for $key")
        putSetting(watch, key, value)
        return server.ok(JsonPrimitive(true))
    }

    private fun intervals(watch: JsonObject, key: String, value: String?): MockResponse =
        if (value != null && value.split(",").all { INTERVAL.matches(it) }) keep(watch, key, value) else invalid("Bad intervals $value")

    private fun invalid(text: String) = server.error(ERROR_NOT_VALID_DATA, text)

    private fun setting(child: JsonObject, key: String): String? =
        child.getAsJsonObject("settings")?.getAsJsonObject(key)?.get("value")?.asString

    private fun putSetting(child: JsonObject, key: String, value: String) {
        child.getAsJsonObject("settings").add(key, JsonObject().apply { addProperty("value", value) })
    }

    private companion object {
        const val WATCH_SERVER = "watch_server"
        val INTERVAL = Regex("\\d{2}:\\d{2}-\\d{2}:\\d{2}")
        /** The connect status of a watch that is now connected. */
        const val STATUS_SUCCESS = 1
        /** The server's codes for data it cannot take and for a watch connected already. */
        const val ERROR_NOT_VALID_DATA = 3
        const val ERROR_MASS_ID = 6
    }
}
