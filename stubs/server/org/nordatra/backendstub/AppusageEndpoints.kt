// Stand-in for the family-location backend: the paths of a child's settings (the map helper's switch) and the
// phone's own lock status (the app blocker of the parent-as-child mode).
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

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/user/setPingoOn" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.add(it.token))) } ?: server.notSignedIn()
        "/user/setPingoOff" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.remove(it.token))) } ?: server.notSignedIn()
        "/appUsage/getLockStatus" -> call.account?.let { server.ok(lockStatus(it.token)) } ?: server.notSignedIn()
        else -> null
    }
}
