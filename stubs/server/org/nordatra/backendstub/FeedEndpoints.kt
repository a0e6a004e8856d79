// Stand-in for the family-location backend: the paths of pushes (what became of a push, the device's push token,
// the push types a parent subscribed to per child) and of the warnings about a child's phone (/warning/...).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * A push's statuses as the app reports them (delivered, opened, closed), in order, per push id; the
 * answer is every status the push has so far. A device token is kept per account, the last one sent.
 * The parent subscribes to a push type (e.g. "BL", a low battery) per child; the answer tells whether it is new.
 * A child's phone reports what is wrong with it (raw warning types, e.g. "geoOff", "appStats"); the
 * parent hides a type per child. The grouped warning is the one type left, or "needToSetupPhone" with
 * the functions the types affect when several are left (unless the parent hid that one), or none.
 */
class FeedEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val pushStatuses = ConcurrentHashMap<String, MutableList<String>>()
    private val deviceTokens = ConcurrentHashMap<String, String>()
    private val rawWarnings = ConcurrentHashMap<String, List<String>>()
    private val hiddenWarnings = ConcurrentHashMap<String, MutableSet<String>>()
    private val pushSubscriptions = ConcurrentHashMap<String, MutableSet<String>>()

    /** A child's phone reports its current problems, for the parent account holding [parentToken]. */
    fun childReportedWarnings(parentToken: String, childId: String, warnings: List<String>) {
        rawWarnings["$parentToken/$childId"] = warnings.toList()
    }

    /** The push types the parent account holding [parentToken] subscribed to for [childId]. */
    fun subscribedPushTypes(parentToken: String, childId: String): Set<String> =
        pushSubscriptions["$parentToken/$childId"]?.toSet().orEmpty()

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
        "/user/pushSubscribe" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val type = call.params["pushType"]
            if (account.children.none { it.get("childId")?.asString == childId } || type.isNullOrEmpty()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or push type")
            } else {
                val added = pushSubscriptions.getOrPut("${account.token}/$childId") { ConcurrentHashMap.newKeySet() }.add(type)
                server.ok(JsonPrimitive(added))
            }
        } ?: server.notSignedIn()
        "/warning/getGroupedByChild" -> call.account?.let { account ->
            val childId = call.params["childId"]
            if (account.children.none { it.get("childId")?.asString == childId }) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                server.ok(childWarnings(account, childId!!))
            }
        } ?: server.notSignedIn()
        "/warning/getGroupedByParent" -> call.account?.let { account ->
            server.ok(JsonArray().apply {
                account.children.mapNotNull { it.get("childId")?.asString }.forEach { add(childWarnings(account, it)) }
            })
        } ?: server.notSignedIn()
        "/warning/hideWarnings" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val type = call.params["hiddenType"]
            if (account.children.none { it.get("childId")?.asString == childId } || type.isNullOrEmpty()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or warning type")
            } else {
                val added = hiddenWarnings.getOrPut("${account.token}/$childId") { ConcurrentHashMap.newKeySet() }.add(type)
                server.ok(JsonPrimitive(added))
            }
        } ?: server.notSignedIn()
        else -> null
    }

    /** The child's raw warnings and the grouped warning left once the hidden types are taken out. */
    private fun childWarnings(account: BackendStubServer.Account, childId: String): JsonObject {
        val key = "${account.token}/$childId"
        val raw = rawWarnings[key].orEmpty()
        val hidden = hiddenWarnings[key].orEmpty()
        val shown = raw - hidden
        val type = if (shown.size == 1) shown.single() else MULTIPLE
        return JsonObject().apply {
            addProperty("childId", childId)
            add("warnings", JsonArray().apply { raw.forEach { add(JsonPrimitive(it)) } })
            if (shown.isNotEmpty() && type !in hidden) {
                add("groupedWarning", JsonObject().apply {
                    addProperty("type", type)
                    add("affectedFeatures", JsonArray().apply {
                        shown.mapNotNull { FEATURES[it] }.distinct().forEach { add(JsonPrimitive(it)) }
                    })
                    addProperty("faqScreenName", type)
                    addProperty("isNeedToAutoshow", type == "uninstalled")
                })
            }
        }
    }

    private companion object {
        val STATUSES = setOf("delivered", "opened", "closed")
        const val MULTIPLE = "needToSetupPhone"

        /** The function each raw warning type keeps from working. */
        val FEATURES = mapOf(
            "geoOff" to "geo",
            "geoInaccurate" to "geo",
            "inaccurateLocation" to "geo",
            "wifiOff" to "geo",
            "appStats" to "appStatistics",
            "displayingOverOtherAppsNotAllowed" to "signal",
        )
    }
}
