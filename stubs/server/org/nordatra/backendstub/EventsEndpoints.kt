// Stand-in for the family-location backend: the child's events list (/events/get), computed from the points the
// child's phone reported, the zones the parent drew, the tasks the child did and the content cards of its feed.
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import okhttp3.mockwebserver.MockResponse

/**
 * A child's events are its comings to and leavings of its zones (block type 1), read from the points its phone
 * reported in time order: a point in another zone than the point before it (or in none) leaves the old zone and
 * comes to the new one; with them its stays (block type 6) and the zones it comes to often (block type 9). They are sent newest first, from an offset, up to a limit (15 unless asked), each keyed by
 * its time and kind. A task the child did is an event too (block type 11), at its completion time. An unknown child
 * or a negative page is refused. A week in which the child's phone reported app time is a week's statistics (block
 * type 10), at the time asked: the minutes of each of the last seven days by category. The content cards of the child's
 * feed ([FeedEndpoints]) are its blog posts (block type 7), at the time their event happened.
 */
class EventsEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    override fun answer(call: BackendStubServer.Call): MockResponse? {
        if (call.path != "/events/get") return null
        val account = call.account ?: return server.notSignedIn()
        val childId = call.params["childId"]
        val offset = call.params["offset"]?.toIntOrNull() ?: 0
        val limit = call.params["limit"]?.toIntOrNull() ?: PAGE_SIZE
        if (account.children.none { it.get("childId")?.asString == childId } || offset < 0 || limit <= 0) {
            return server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or page")
        }
        val events = (zoneEvents(account, childId!!) + taskEvents(account, childId) + weekEvents(childId) + postEvents(account, childId)).sortedBy { format().parse(it.get("ts").asString) }
            .asReversed().drop(offset).take(limit)
        return server.ok(JsonArray().apply { events.forEach(::add) })
    }

    /**
     * The child's zone events, oldest first: each coming and leaving, each whole stay (block type 6, from the point it
     * came in at, timed from coming to leaving) and, for a zone it came to on two or more separate visits, a place it
     * comes to often (block type 9, at its last coming, with the zone's notify switch).
     */
    private fun zoneEvents(account: BackendStubServer.Account, childId: String): List<JsonObject> {
        val places = server.part(PlacesEndpoints::class.java)
        val events = mutableListOf<JsonObject>()
        val visits = LinkedHashMap<String, MutableList<Pair<JsonObject, MapsEndpoints.Point>>>()
        var zone: JsonObject? = null
        var cameIn: MapsEndpoints.Point? = null
        for (point in MapsEndpoints.of(server).points(account.token, childId).sortedBy { it.timeMs }) {
            val now = places.zoneAt(account.id, childId, point.latitude, point.longitude)
            if (now?.get("id") == zone?.get("id")) continue
            val ts = format().format(Date(point.timeMs))
            zone?.let { events += event("out-${point.timeMs}", "out", "Left ${it.get("name").asString}", ts) }
            zone?.let { left -> cameIn?.let { events += stay(left, it, point) } }
            now?.let { events += event("in-${point.timeMs}", "in", "Came to ${it.get("name").asString}", ts) }
            now?.let { visits.getOrPut(it.get("id").asString) { mutableListOf() } += it to point }
            zone = now
            cameIn = point
        }
        visits.values.filter { it.size >= 2 }.forEach { events += oftenVisited(it.last().first, it.last().second) }
        return events
    }

    private fun stay(zone: JsonObject, cameIn: MapsEndpoints.Point, left: MapsEndpoints.Point) = JsonObject().apply {
        addProperty("id", "stay-${cameIn.timeMs}")
        addProperty("blockType", 6)
        addProperty("ico", "")
        addProperty("ts", format().format(Date(left.timeMs)))
        addProperty("tsIn", format().format(Date(cameIn.timeMs)))
        addProperty("tsOut", format().format(Date(left.timeMs)))
        addProperty("zoneName", zone.get("name").asString)
        addProperty("latitude", cameIn.latitude)
        addProperty("longitude", cameIn.longitude)
        addProperty("accuracy", zone.get("radius").asInt)
    }

    private fun oftenVisited(zone: JsonObject, cameIn: MapsEndpoints.Point) = JsonObject().apply {
        addProperty("id", "often-${zone.get("id").asString}")
        addProperty("blockType", 9)
        addProperty("ico", "")
        addProperty("ts", format().format(Date(cameIn.timeMs)))
        addProperty("zoneId", zone.get("id").asInt)
        addProperty("zoneName", zone.get("name").asString)
        addProperty("latitude", cameIn.latitude)
        addProperty("longitude", cameIn.longitude)
        addProperty("accuracy", zone.get("radius").asInt)
        addProperty("isNotificationTurnedOn", zone.get("isNotify").asBoolean)
    }

    /** The child's done tasks, each with its texts, look, reward and whether the parent accepted it. */
    private fun taskEvents(account: BackendStubServer.Account, childId: String): List<JsonObject> {
        val done = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        return server.part(TasksEndpoints::class.java).doneTasks(account.id, childId).map { task ->
            fun str(name: String) = task.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            JsonObject().apply {
                addProperty("id", str("id"))
                addProperty("blockType", 11)
                addProperty("type", (str("taskType").toIntOrNull() ?: 0).toString())
                addProperty("ts", format().format(done.parse(str("completed"))))
                addProperty("canBeChangedByChild", str("canBeChangedByChild").toBoolean())
                addProperty("reward", str("reward").toFloatOrNull()?.toInt() ?: 0)
                addProperty("shortTitle", str("title"))
                addProperty("longTitle", str("description"))
                addProperty("icon", str("icon"))
                addProperty("color", str("color"))
                addProperty("image", str("image"))
                addProperty("completed", true)
                addProperty("resultImage", str("resultImage"))
                addProperty("accepted", str("accepted").toBoolean())
                addProperty("isParent", true)
            }
        }
    }

    /** The child's week of app time (the categories' ids from 0, as the app's chart counts them), if it has any. */
    private fun weekEvents(childId: String): List<JsonObject> {
        val usage = server.part(AppusageEndpoints::class.java)
        val week = (6 downTo 0).map { it to usage.categoryMinutes(childId, it) }
        if (week.all { it.second.isEmpty() }) return emptyList()
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        return listOf(JsonObject().apply {
            addProperty("id", "week-${java.time.LocalDate.now()}")
            addProperty("blockType", 10)
            addProperty("ts", format().format(Date()))
            add("days", JsonObject().apply {
                week.forEachIndexed { index, (daysAgo, minutes) ->
                    add(index.toString(), JsonObject().apply {
                        addProperty("date", day.format(Date(System.currentTimeMillis() - daysAgo * 86_400_000L)))
                        add("categories", JsonObject().apply {
                            minutes.forEach { (id, time) -> add(id.toString(), JsonObject().apply { addProperty("id", id - 1); addProperty("time", time) }) }
                        })
                    })
                }
            })
        })
    }

    /** The content cards of the child's feed as blog posts: their title and text, the source's link as the post's page. */
    private fun postEvents(account: BackendStubServer.Account, childId: String): List<JsonObject> =
        server.part(FeedEndpoints::class.java).contentCards(account.token, childId).map { (time, card) ->
            fun str(name: String) = card.get(name)?.takeUnless { it.isJsonNull }?.asString.orEmpty()
            JsonObject().apply {
                addProperty("id", "post-${str("id")}")
                addProperty("blockType", 7)
                addProperty("title", str("title"))
                addProperty("desc", str("text"))
                addProperty("text", str("text"))
                addProperty("img", str("image"))
                addProperty("action", card.get("source")?.takeIf { it.isJsonObject }?.asJsonObject?.get("link")?.takeUnless { it.isJsonNull }?.asString.orEmpty())
                addProperty("button", "")
                addProperty("ts", format().format(Date(time)))
            }
        }

    private fun event(id: String, type: String, name: String, ts: String) = JsonObject().apply {
        addProperty("id", id)
        addProperty("blockType", 1)
        addProperty("type", type)
        addProperty("ico", "")
        addProperty("name", name)
        addProperty("ts", ts)
    }

    companion object {
        const val PAGE_SIZE = 15
        private fun format() = SimpleDateFormat("yyyy-MM-dd HH:mm:ssZ", Locale.US)
    }
}
