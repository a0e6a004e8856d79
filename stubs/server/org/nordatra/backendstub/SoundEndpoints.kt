// Stand-in for the family-location backend: the paths of the sound-around, signal, SOS and log-sending parts.
package org.nordatra.backendstub

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okio.ByteString.Companion.toByteString

/**
 * Log archives the app uploads when asked for its logs: per account, the request ids answered and the
 * name of the file sent for each, in the order they came.
 *
 * Sound around: each account's balance of live seconds (user.getLiveMinutes, charged by
 * user.chargeMinutes; a negative balance is unlimited), what keeps a child's phone from sending its
 * sound (its "without_sound" and "mic_not_accessible" settings, sound.checkChildAccessible), the
 * settings set for all of an account's children, and the live session itself: a web socket at
 * /sound/live for one child of the account, which refuses with {"error": ...} (no seconds, sound off
 * on the child's side, the child's microphone taken by another session) or sends the phone's sound:
 * 16-bit mono PCM at 8 kHz in 100 ms frames (a tone: the phone's microphone is not here).
 *
 * The loud signal: user.makeNoise queues a signal for one of the account's children; noise.getLastNoiseInfo
 * tells where the child's last signal is, from the time it was sent: queued, then playing on the phone
 * [SIGNAL_DELIVERY_MILLIS] later, then seen by the child [SIGNAL_APPROVAL_MILLIS] after that (the child's
 * phone is not here).
 *
 * SOS: user.setSetting turns a child's SOS mode (its "sos" setting) on or off.
 *
 * The minutes gift for rating the app: user.addBonusMinutes adds [RATE_BONUS_SECONDS] to the balance,
 * the first time an account asks.
 */
class SoundEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val logUploads = ConcurrentHashMap<String, MutableList<Pair<Int, String>>>()
    private val liveSeconds = ConcurrentHashMap<String, Int>()
    private val liveSessions = ConcurrentHashMap<String, LiveSession>()
    private val signalsSentAt = ConcurrentHashMap<String, Long>()
    private val rateBonusGiven: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val streamer = Executors.newSingleThreadScheduledExecutor { Thread(it, "live-sound").apply { isDaemon = true } }

    /** The (request id, file name) pairs the account has uploaded, oldest first. */
    fun logUploadsOf(accountId: String): List<Pair<Int, String>> = logUploads[accountId]?.toList().orEmpty()

    /** When the child's last loud signal was sent (user.makeNoise), in millis; null while none was. */
    fun signalSentAt(childId: String): Long? = signalsSentAt[childId]

    /** Adds live seconds to the account's balance, as a purchase or a gift does. */
    fun addLiveSeconds(accountId: String, seconds: Int) {
        liveSeconds.merge(accountId, seconds, Int::plus)
    }

    fun liveSecondsOf(accountId: String): Int = liveSeconds[accountId] ?: 0

    /** The ids of the children whose sound is being sent now. */
    fun liveChildren(): Set<String> = liveSessions.keys.toSet()

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/geologs/save" -> call.account?.let { account ->
            val requestId = call.params["requestId"]?.toIntOrNull()
            val fileName = FILE_NAME.find(call.body)?.groupValues?.get(1)
            if (requestId == null || fileName.isNullOrEmpty()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No request id or file")
            } else {
                val uploads = logUploads.getOrPut(account.id) { mutableListOf() }
                synchronized(uploads) {
                    uploads += requestId to fileName
                    server.ok(JsonPrimitive(uploads.size))
                }
            }
        } ?: server.notSignedIn()
        "/user/getLiveMinutes" -> call.account?.let { account ->
            server.ok(JsonObject().apply { addProperty("secondsLeft", liveSecondsOf(account.id)) })
        } ?: server.notSignedIn()
        "/user/chargeMinutes" -> call.account?.let { account ->
            val seconds = call.params["liveMinutesConsumed"]?.toIntOrNull()
            if (seconds == null || seconds < 0) {
                server.error(ERROR_NOT_VALID_DATA, "No seconds to charge")
            } else {
                val left = liveSeconds.compute(account.id) { _, balance ->
                    val held = balance ?: 0
                    if (held < 0) held else maxOf(0, held - seconds)
                }
                server.ok(JsonPrimitive(left))
            }
        } ?: server.notSignedIn()
        "/sound/checkChildAccessible" -> call.account?.let { account ->
            childOf(account, call.params["childId"])?.let { child ->
                server.ok(JsonObject().apply {
                    addProperty("isMicAccessible", setting(child, "mic_not_accessible") != "1")
                    addProperty("isSoundEnabled", setting(child, "without_sound") != "1")
                })
            } ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        } ?: server.notSignedIn()
        "/user/setSettingForAllChildren" -> call.account?.let { account ->
            val name = call.params["name"]
            val value = call.params["value"]
            if (name.isNullOrEmpty() || value == null) {
                server.error(ERROR_NOT_VALID_DATA, "No setting")
            } else {
                account.children.forEach { child ->
                    val settings = child.getAsJsonObject("settings") ?: JsonObject().also { child.add("settings", it) }
                    settings.add(name, JsonObject().apply { addProperty("value", value) })
                }
                server.ok(JsonPrimitive(true))
            }
        } ?: server.notSignedIn()
        // A child's SOS mode (its "sos" setting), which the parent turns off.
        "/user/setSetting" -> if (call.params["name"] != "sos") null else call.account?.let { account ->
            childOf(account, call.params["childId"])?.let { child ->
                val settings = child.getAsJsonObject("settings") ?: JsonObject().also { child.add("settings", it) }
                settings.add("sos", JsonObject().apply { addProperty("value", call.params["value"].orEmpty()) })
                server.ok(JsonPrimitive(true))
            } ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        } ?: server.notSignedIn()
        "/user/addBonusMinutes" -> call.account?.let { account ->
            // The bonus for rating the app is given once per account.
            val granted = rateBonusGiven.add(account.id)
            if (granted) addLiveSeconds(account.id, RATE_BONUS_SECONDS)
            server.ok(JsonPrimitive(granted))
        } ?: server.notSignedIn()
        "/sound/live" -> liveSession(call)
        "/user/makeNoise" -> call.account?.let { account ->
            childOf(account, call.params["childId"])?.let { child ->
                signalsSentAt[child.get("childId").asString] = System.currentTimeMillis()
                server.ok(JsonPrimitive(true))
            } ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        } ?: server.notSignedIn()
        "/noise/getLastNoiseInfo" -> call.account?.let { account ->
            childOf(account, call.params["childId"])?.let { child ->
                server.ok(signalInfo(signalsSentAt[child.get("childId").asString]))
            } ?: server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        } ?: server.notSignedIn()
        else -> null
    }

    private fun liveSession(call: BackendStubServer.Call): MockResponse {
        val account = call.account
        val child = account?.let { childOf(it, call.params["childId"]) }
        val childId = call.params["childId"].orEmpty()
        val refusal = when {
            account == null || child == null -> "IoError"
            liveSecondsOf(account.id) == 0 -> "NoSeconds"
            setting(child, "without_sound") == "1" -> "ForbiddenByChild"
            setting(child, "mic_not_accessible") == "1" -> "NoMicPermission"
            liveSessions.containsKey(childId) -> "MicBusy"
            else -> null
        }
        return MockResponse().withWebSocketUpgrade(
            if (refusal != null) Refusal(refusal) else LiveSession(childId)
        )
    }

    private fun signalInfo(sentAt: Long?): JsonObject = JsonObject().apply {
        if (sentAt == null) return@apply
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val deliveredAt = sentAt + SIGNAL_DELIVERY_MILLIS
        val approvedAt = deliveredAt + SIGNAL_APPROVAL_MILLIS
        val now = System.currentTimeMillis()
        addProperty("sendTime", format.format(Date(sentAt)))
        if (now >= deliveredAt) addProperty("deliveryTime", format.format(Date(deliveredAt)))
        if (now >= approvedAt) addProperty("approveTime", format.format(Date(approvedAt)))
        addProperty("currentStatus", when {
            now >= approvedAt -> "approved"
            now >= deliveredAt -> "playing"
            else -> "query"
        })
    }

    private fun childOf(account: BackendStubServer.Account, childId: String?): JsonObject? =
        account.children.firstOrNull { it.get("childId")?.asString == childId }

    /** A child's setting as user.getChilds2 gives it: {"value": ...}. */
    private fun setting(child: JsonObject, name: String): String? {
        val value: JsonElement = child.getAsJsonObject("settings")?.get(name) ?: return null
        return when {
            value.isJsonPrimitive -> value.asString
            value.isJsonObject -> value.asJsonObject.get("value")?.asString
            else -> null
        }
    }

    private class Refusal(private val error: String) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send(JsonObject().apply { addProperty("error", error) }.toString())
            webSocket.close(NORMAL_CLOSURE, error)
        }
    }

    private inner class LiveSession(private val childId: String) : WebSocketListener() {
        private var frames: ScheduledFuture<*>? = null
        private var sent = 0

        override fun onOpen(webSocket: WebSocket, response: Response) {
            if (liveSessions.putIfAbsent(childId, this) != null) {
                Refusal("MicBusy").onOpen(webSocket, response)
                return
            }
            frames = streamer.scheduleAtFixedRate({
                if (!webSocket.send(frame(sent++).toByteString())) end()
            }, 0, FRAME_MILLIS, TimeUnit.MILLISECONDS)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            end()
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            end()
        }

        private fun end() {
            frames?.cancel(false)
            liveSessions.remove(childId, this)
        }

        /** 100 ms of a 440 Hz tone whose loudness rises and falls over two seconds. */
        private fun frame(index: Int): ByteArray {
            val samples = SAMPLE_RATE * FRAME_MILLIS.toInt() / 1000
            val loudness = 0.2 + 0.6 * (index % 20) / 19.0
            val bytes = ByteArray(samples * 2)
            for (i in 0 until samples) {
                val t = (index * samples + i).toDouble() / SAMPLE_RATE
                val sample = (Short.MAX_VALUE * loudness * sin(2 * PI * 440 * t)).toInt()
                bytes[2 * i] = sample.toByte()
                bytes[2 * i + 1] = (sample shr 8).toByte()
            }
            return bytes
        }
    }

    private companion object {
        val FILE_NAME = Regex("name=\"file\"; filename=\"([^\"]+)\"")
        const val ERROR_NOT_VALID_DATA = 3
        const val NORMAL_CLOSURE = 1000
        const val SAMPLE_RATE = 8000
        const val FRAME_MILLIS = 100L
        const val SIGNAL_DELIVERY_MILLIS = 1000L
        const val SIGNAL_APPROVAL_MILLIS = 1000L
        /** Twenty minutes, as the account setting of the feedback gift names it. */
        const val RATE_BONUS_SECONDS = 20 * 60
    }
}
