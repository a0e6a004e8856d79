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
 *
 * App statistics: the child's phone reports the minutes of each app a day ([reportAppMinutes]) and the seconds
 * in each place ([reportPlaceSeconds]). appUsage.getPeriods gives the periods (a day, a week, a month);
 * appUsage.getUsage the apps with their minutes over the last periodDays days (today is the first), blocked and
 * excluded marks, the previous period's average minutes a day and the phone's block; appUsage.hasStats whether
 * the phone reported any use; appUsage.block and appUsage.unblock (the app ids in the body's "ids") block or free
 * apps; appUsage.getCategories the categories ([CATEGORIES]); appUsage.getExcludes the apps with whether each is
 * excluded from the statistics (included) and flagged (a game); appUsage.updateExcludes sets the excluded apps
 * (the body's "apps"); appUsage.getPlaceUsages the seconds in each place over the period, most first;
 * appUsage.getPlaceAppUsages the seconds of each app in one place ([reportPlaceAppSeconds]) over the period, with the
 * period's and the previous period's average seconds a day. A child the
 * caller does not have is refused.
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

    private class ReportedApp(val id: Long, val storeId: String, val name: String, val categoryId: Long) {
        /** Minutes by day (days since the epoch). */
        val minutes: MutableMap<Long, Int> = ConcurrentHashMap()
    }

    private class ReportedPlace(val id: Long, val name: String) {
        val seconds: MutableMap<Long, Int> = ConcurrentHashMap()

        /** Each app's seconds in the place by day, by app id. */
        val appSeconds: MutableMap<Long, MutableMap<Long, Int>> = ConcurrentHashMap()
    }

    /** Each child's reported apps and places, by child id and app or place id. */
    private val reportedApps = ConcurrentHashMap<String, MutableMap<Long, ReportedApp>>()
    private val reportedPlaces = ConcurrentHashMap<String, MutableMap<Long, ReportedPlace>>()
    private val blockedApps = ConcurrentHashMap<String, MutableSet<Long>>()
    private val excludedApps = ConcurrentHashMap<String, MutableSet<Long>>()

    private fun today() = java.time.LocalDate.now().toEpochDay()

    /** The child's phone reports [minutes] more in the app [name] ([storeId], id [appId]) [daysAgo] days ago. */
    fun reportAppMinutes(childId: String, appId: Long, storeId: String, name: String, categoryId: Long, minutes: Int, daysAgo: Int = 0) {
        reportedApps.getOrPut(childId) { ConcurrentHashMap() }.getOrPut(appId) { ReportedApp(appId, storeId, name, categoryId) }
            .minutes.merge(today() - daysAgo, minutes, Int::plus)
    }

    /** The child's minutes [daysAgo] days ago, by category id (none: empty). */
    fun categoryMinutes(childId: String, daysAgo: Int): Map<Long, Int> = reportedApps[childId].orEmpty().values
        .groupBy { it.categoryId }.mapValues { (_, apps) -> apps.sumOf { it.minutes[today() - daysAgo] ?: 0 } }.filterValues { it > 0 }

    /** The child's phone reports [seconds] more in the place [name] (id [placeId]) [daysAgo] days ago. */
    fun reportPlaceSeconds(childId: String, placeId: Long, name: String, seconds: Int, daysAgo: Int = 0) {
        reportedPlaces.getOrPut(childId) { ConcurrentHashMap() }.getOrPut(placeId) { ReportedPlace(placeId, name) }
            .seconds.merge(today() - daysAgo, seconds, Int::plus)
    }

    /** The child's phone reports [seconds] of the app [appId] (reported with [reportAppMinutes]) in the place [placeId]. */
    fun reportPlaceAppSeconds(childId: String, placeId: Long, name: String, appId: Long, seconds: Int, daysAgo: Int = 0) {
        reportPlaceSeconds(childId, placeId, name, seconds, daysAgo)
        reportedPlaces.getValue(childId).getValue(placeId).appSeconds.getOrPut(appId) { ConcurrentHashMap() }
            .merge(today() - daysAgo, seconds, Int::plus)
    }

    /** The apps used in the call's place over the period, their seconds, and the period's and the previous one's averages. */
    private fun placeAppUsages(call: BackendStubServer.Call, childId: String): MockResponse {
        val days = periodDays(call)
        val place = reportedPlaces[childId]?.get(call.params["placeId"]?.toLongOrNull())
        val apps = reportedApps[childId].orEmpty()
        val used = place?.appSeconds.orEmpty().mapNotNull { (id, seconds) -> apps[id]?.let { it to seconds } }
        val total = used.sumOf { it.second.sumOver(days) }
        val previous = used.sumOf { it.second.sumOver(days, offset = 1) }
        return server.ok(JsonObject().apply {
            add("apps_detailed", JsonArray().apply {
                used.map { (app, seconds) -> app to seconds.sumOver(days) }.filter { it.second > 0 }.forEach { (app, seconds) ->
                    add(JsonObject().apply {
                        addProperty("usage", seconds)
                        addProperty("is_locked", app.id in blockedApps[childId].orEmpty())
                        add("details", JsonObject().apply {
                            addProperty("id", app.id)
                            addProperty("store_id", app.storeId)
                            addProperty("name", app.name)
                            addProperty("category_id", app.categoryId)
                            addProperty("is_excluded_from_phone_block", app.id in excludedApps[childId].orEmpty())
                        })
                    })
                }
            })
            add("period", JsonObject().apply { addProperty("interval", days); addProperty("average_daily_usage", total / days) })
            add("previous_period", JsonObject().apply { addProperty("average_daily_usage", previous / days) })
        })
    }

    /** The days of a period of [days] days that starts [offset] periods back: today is in the first. */
    private fun Map<Long, Int>.sumOver(days: Int, offset: Int = 0): Int {
        val last = today() - offset.toLong() * days
        return filterKeys { it in (last - days + 1)..last }.values.sum()
    }

    private fun periodDays(call: BackendStubServer.Call) = call.params["periodDays"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1

    private fun usage(call: BackendStubServer.Call, childId: String): MockResponse {
        val days = periodDays(call)
        val apps = reportedApps[childId].orEmpty().values
        val blocked = blockedApps[childId].orEmpty()
        val excluded = excludedApps[childId].orEmpty()
        val previousMinutes = apps.sumOf { it.minutes.sumOver(days, offset = 1) }
        val until = phoneBlocks[childId]?.takeIf { it > System.currentTimeMillis() }
        return server.ok(JsonObject().apply {
            add("appsWithUsage", JsonArray().apply {
                apps.forEach { app ->
                    add(JsonObject().apply {
                        addProperty("id", app.id)
                        addProperty("storeId", app.storeId)
                        addProperty("iconUrl", "")
                        addProperty("name", app.name)
                        addProperty("categoryId", app.categoryId)
                        addProperty("usage", app.minutes.sumOver(days))
                        addProperty("isBlocked", app.id in blocked)
                        addProperty("state", "installed")
                        addProperty("isExcludedFromPhoneBlock", app.id in excluded)
                        addProperty("canBlock", true)
                    })
                }
            })
            add("previousPeriod", JsonObject().apply { addProperty("averageAppUsage", previousMinutes / days) })
            addProperty("isPhoneLocked", until != null)
            addProperty("phoneLockedUntil", until?.let {
                java.time.Instant.ofEpochMilli(it).atOffset(java.time.ZoneOffset.UTC).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)
            })
        })
    }

    /** The ids in [key] of the call's JSON body. */
    private fun bodyIds(call: BackendStubServer.Call, key: String): Set<Long> =
        runCatching { com.google.gson.JsonParser.parseString(call.body).asJsonObject.getAsJsonArray(key).map { it.asLong }.toSet() }
            .getOrDefault(emptySet())

    private fun statistics(call: BackendStubServer.Call, account: BackendStubServer.Account): MockResponse {
        val childId = childOf(call, account) ?: return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
        return when (call.path) {
            "/appUsage/getPeriods" -> server.ok(JsonArray().apply {
                listOf(1 to "Day", 7 to "Week", 30 to "Month").forEach { (days, label) ->
                    add(JsonObject().apply {
                        addProperty("isEnabled", true)
                        addProperty("label", label)
                        addProperty("days", days)
                    })
                }
            })
            "/appUsage/getUsage" -> usage(call, childId)
            "/appUsage/getPlaceAppUsages" -> placeAppUsages(call, childId)
            "/appUsage/hasStats" -> server.ok(JsonObject().apply {
                addProperty("value", reportedApps[childId].orEmpty().values.any { app -> app.minutes.values.any { it > 0 } })
            })
            "/appUsage/block" -> {
                blockedApps.getOrPut(childId) { ConcurrentHashMap.newKeySet() } += bodyIds(call, "ids")
                server.ok(JsonPrimitive(true))
            }
            "/appUsage/unblock" -> {
                blockedApps[childId]?.removeAll(bodyIds(call, "ids"))
                server.ok(JsonPrimitive(true))
            }
            "/appUsage/getCategories" -> server.ok(JsonObject().apply {
                add("categories", JsonArray().apply {
                    CATEGORIES.forEach { (id, name, color) ->
                        add(JsonObject().apply { addProperty("id", id); addProperty("name", name); addProperty("color", color) })
                    }
                })
            })
            "/appUsage/getExcludes" -> server.ok(JsonObject().apply {
                val excluded = excludedApps[childId].orEmpty()
                add("usages", JsonArray().apply {
                    reportedApps[childId].orEmpty().values.forEach { app ->
                        add(JsonObject().apply {
                            addProperty("id", app.id)
                            addProperty("storeId", app.storeId)
                            addProperty("iconUrl", "")
                            addProperty("name", app.name)
                            addProperty("categoryId", app.categoryId)
                            addProperty("isIncluded", app.id in excluded)
                            addProperty("isFlagged", app.categoryId == GAMES)
                        })
                    }
                })
            })
            "/appUsage/updateExcludes" -> {
                excludedApps[childId] = ConcurrentHashMap.newKeySet<Long>().apply { addAll(bodyIds(call, "apps")) }
                server.ok(JsonPrimitive(true))
            }
            else -> server.ok(JsonArray().apply {
                val days = periodDays(call)
                reportedPlaces[childId].orEmpty().values.map { it to it.seconds.sumOver(days) }.filter { it.second > 0 }
                    .sortedByDescending { it.second }.forEach { (place, seconds) ->
                        add(JsonObject().apply {
                            addProperty("placeId", place.id)
                            addProperty("placeName", place.name)
                            addProperty("usageSeconds", seconds)
                        })
                    }
            })
        }
    }

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.path) {
        "/appUsage/getPeriods", "/appUsage/getUsage", "/appUsage/hasStats", "/appUsage/block", "/appUsage/unblock",
        "/appUsage/getCategories", "/appUsage/getExcludes", "/appUsage/updateExcludes", "/appUsage/getPlaceUsages",
        "/appUsage/getPlaceAppUsages" ->
            call.account?.let { statistics(call, it) } ?: server.notSignedIn()
        "/user/setPingoOn" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.add(it.token))) } ?: server.notSignedIn()
        "/user/setPingoOff" -> call.account?.let { server.ok(JsonPrimitive(pingoOn.remove(it.token))) } ?: server.notSignedIn()
        "/appUsage/getLockStatus" -> call.account?.let { server.ok(lockStatus(it.token)) } ?: server.notSignedIn()
        "/app/getLatestApp" -> call.account?.let { latestApp(call, it) } ?: server.notSignedIn()
        "/appUsage/getLightweightSummary" -> call.account?.let { lightweightSummary(call, it) } ?: server.notSignedIn()
        "/appUsage/blockPhone" -> call.account?.let { blockPhone(call, it) } ?: server.notSignedIn()
        "/appUsage/unblockPhone" -> call.account?.let { unblockPhone(call, it) } ?: server.notSignedIn()
        else -> null
    }

    companion object {
        const val GAMES = 1L

        /** The apps' categories: id, name and colour. */
        val CATEGORIES = listOf(Triple(GAMES, "Games", "#FF7A45"), Triple(2L, "Social", "#4C8DFF"), Triple(3L, "Education", "#34C759"), Triple(4L, "Other", "#8E8E93"))
    }
}
