// Stand-in for the family-location backend: the paths of a child's settings (the map helper's switch) and the
// phone's own lock status (the app blocker of the parent-as-child mode), a child's latest app, a child's phone block.
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * user.setPingoOn and user.setPingoOff turn the map helper (Pingo) on or off for the caller's account;
 * each answers whether the state changed. appUsage.getLockStatus answers the lock the parent set for the caller's
 * phone: a full lock (until a time or without end) sparing the excluded apps, and the apps locked one by one.
 * app.getLatestApp answers one of the caller's children the app its phone reported last in the foreground
 * ([reportForegroundApp]): how many seconds ago, how long it has been in use (seconds) and its status line
 * ("<app> • <minutes> min"); none while the phone reported none; a child the caller does not have is refused.
 * appUsage.blockPhone and appUsage.unblockPhone block one of the caller's children's phone until a time or free it;
 * appUsage.getLightweightSummary answers that block while it lasts, with the child's apps (none reported here).
 */
class AppusageEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val pingoOn: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Whether the account holding [token] has the map helper on. */
    fun isPingoOn(token: String): Boolean = token in pingoOn

    /** A phone's lock: [lockedUntil] is an ISO date-time or null (no end). */
    class LockStatus(val isFullLocked: Boolean, val lockedUntil: String?, val lockedApps: List<String>, val excludedApps: List<String>)

    private val lockStatuses = ConcurrentHashMap<String, LockStatus>()

    /** Sets the lock of the phone signed in with [token] (what the parent set for it). */
    fun setLockStatus(token: String, status: LockStatus) {
        lockStatuses[token] = status
    }

    private fun lockStatus(token: String) = (lockStatuses[token] ?: LockStatus(false, null, emptyList(), emptyList())).let { status ->
        JsonObject().apply {
            addProperty("isFullLocked", status.isFullLocked)
            addProperty("lockedUntil", status.lockedUntil)
            add("lockedApps", JsonArray().apply { status.lockedApps.forEach(::add) })
            add("excludedApps", JsonArray().apply { status.excludedApps.forEach(::add) })
        }
    }

    private class ForegroundApp(val packageName: String, val appName: String, val iconUrl: String?, val since: Long)

    /** Each child's app in the foreground, by child id. */
    private val foregroundApps = ConcurrentHashMap<String, ForegroundApp>()

    /** The child's phone reports [appName] ([packageName]) in the foreground since [sinceMillis]. */
    fun reportForegroundApp(childId: String, packageName: String, appName: String, iconUrl: String?, sinceMillis: Long) {
        foregroundApps[childId] = ForegroundApp(packageName, appName, iconUrl, sinceMillis)
    }

    private fun latestApp(call: BackendStubServer.Call, account: BackendStubServer.Account): MockResponse {
        val childId = call.params["childId"]
        if (account.children.none { it.get("childId")?.asString == childId }) {
            return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        }
        val app = foregroundApps[childId] ?: return server.ok(com.google.gson.JsonNull.INSTANCE)
        val seconds = (System.currentTimeMillis() - app.since).coerceAtLeast(0) / 1000
        return server.ok(JsonObject().apply {
            addProperty("packageName", app.packageName)
            addProperty("appName", app.appName)
            addProperty("iconUrl", app.iconUrl)
            addProperty("lastUsedTime", 0)
            addProperty("duration", seconds)
            addProperty("statusText", "${app.appName} • ${seconds / 60} min")
        })
    }

    /** Each child's phone block: its end (ms), by child id; none while the phone is free. */
    private val phoneBlocks = ConcurrentHashMap<String, Long>()

    /** The child that [call] names, if [account] has it. */
    private fun childOf(call: BackendStubServer.Call, account: BackendStubServer.Account): String? =
        call.params["childId"]?.takeIf { id -> account.children.any { it.get("childId")?.asString == id } }

    /** The child's apps (its phone reported none here) and its phone's block while it lasts (its end in UTC). */
    private fun lightweightSummary(call: BackendStubServer.Call, account: BackendStubServer.Account): MockResponse {
        val childId = childOf(call, account) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        val until = phoneBlocks[childId]?.takeIf { it > System.currentTimeMillis() }
        return server.ok(JsonObject().apply {
            add("apps", JsonArray())
            add("phoneBlock", JsonObject().apply {
                addProperty("isBlocked", until != null)
                addProperty("blockedUntil", until?.let {
                    java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", java.util.Locale.US)
                        .apply { timeZone = java.util.TimeZone.getTimeZone("UTC") }.format(java.util.Date(it))
                })
            })
        })
    }

    /** Blocks the child's phone until the time given ("yyyy-MM-dd'T'HH:mm:ssZ"); a time that does not parse is refused. */
    private fun blockPhone(call: BackendStubServer.Call, account: BackendStubServer.Account): MockResponse {
        val childId = childOf(call, account) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        val until = runCatching {
            java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", java.util.Locale.US).parse(call.params["until"].orEmpty())!!.time
        }.getOrNull() ?: return server.ok(JsonPrimitive(false))
        phoneBlocks[childId] = until
        return server.ok(JsonPrimitive(true))
    }

    /** Frees the child's phone. */
    private fun unblockPhone(call: BackendStubServer.Call, account: BackendStubServer.Account): MockResponse {
        val childId = childOf(call, account) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        phoneBlocks.remove(childId)
        return server.ok(JsonPrimitive(true))
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/user/setPingoOn" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.add(it.token))) } ?: server.notSignedIn()
        "/user/setPingoOff" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.remove(it.token))) } ?: server.notSignedIn()
        "/appUsage/getLockStatus" -> call.account?.let { server.ok(lockStatus(it.token)) } ?: server.notSignedIn()
        "/app/getLatestApp" -> call.account?.let { latestApp(call, it) } ?: server.notSignedIn()
        "/appUsage/getLightweightSummary" -> call.account?.let { lightweightSummary(call, it) } ?: server.notSignedIn()
        "/appUsage/blockPhone" -> call.account?.let { blockPhone(call, it) } ?: server.notSignedIn()
        "/appUsage/unblockPhone" -> call.account?.let { unblockPhone(call, it) } ?: server.notSignedIn()
        else -> null
    }
}
