// Stand-in for the family-location backend: the paths of pushes (what became of a push, the device's push token,
// the push types a parent subscribed to per child), of the warnings about a child's phone (/warning/...) and of
// the child's activity feed (/activity-feed/...) and of the older event feed (/eventfeed/get).
package org.nordatra.backendstub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap
import okhttp3.mockwebserver.MockResponse

/**
 * A push's statuses as the app reports them (delivered, opened, closed), in order, per push id; the
 * answer is every status the push has so far. A device token is kept per account, the last one sent.
 * The parent subscribes to a push type (e.g. "BL", a low battery) per child; the answer tells whether it is new.
 * A child's phone reports what is wrong with it (raw warning types, e.g. "geoOff", "appStats"); the
 * parent hides a type per child. The grouped warning is the one type left, or "needToSetupPhone" with
 * the functions the types affect when several are left (unless the parent hid that one), or none.
 * A child's feed is the cards its events made (an app's statistics, a content card, ...) and the stays and routes its
 * reported points make ([ChildMovements]), newest
 * first (a stay at a place names the child's zone that holds it, if any), grouped by day and paged [FEED_PAGE_SIZE] cards a page; the first page fixes the time the later pages
 * count back from. The cards the parent's request leaves out (withEvents=false, ...) are not sent. Above the feed
 * stands the geo widget until the parent hides it. A like or a poll answer on a content card changes that card.
 * The older event feed gives the child's events (blocks) newest first, from an offset, up to a limit (10 unless
 * asked), keyed by their position in the answer.
 */
class FeedEndpoints(private val server: BackendStubServer) : BackendStubServer.Endpoints {

    private val pushStatuses = ConcurrentHashMap<String, MutableList<String>>()
    private val deviceTokens = ConcurrentHashMap<String, String>()
    private val rawWarnings = ConcurrentHashMap<String, List<String>>()
    private val hiddenWarnings = ConcurrentHashMap<String, MutableSet<String>>()
    private val pushSubscriptions = ConcurrentHashMap<String, MutableSet<String>>()
    private val feedCards = ConcurrentHashMap<String, MutableList<FeedCard>>()
    private val hiddenGeoWidgets: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** A card of a child's feed: when its event happened, its type and its content as the feed sends it. */
    private class FeedCard(val time: Long, val type: String, val content: JsonObject)

    /** An event of [childId] made a feed card of [type] at [time], for the parent account holding [parentToken]. */
    fun childFeedEvent(parentToken: String, childId: String, time: Date, type: String, content: JsonObject) {
        val cards = feedCards.getOrPut("$parentToken/$childId") { mutableListOf() }
        synchronized(cards) { cards += FeedCard(time.time, type, content.deepCopy()) }
    }

    private val feedEvents = ConcurrentHashMap<String, MutableList<Pair<Long, JsonObject>>>()

    /** An event block of [childId] (its id, blockType, ts and fields) happened at [time], for the parent holding [parentToken]. */
    fun childEventBlock(parentToken: String, childId: String, time: Date, block: JsonObject) {
        val blocks = feedEvents.getOrPut("$parentToken/$childId") { mutableListOf() }
        synchronized(blocks) { blocks += time.time to block.deepCopy() }
    }

    /** The child's content cards as they stand now, each with the time its event happened. */
    fun contentCards(parentToken: String, childId: String): List<Pair<Long, JsonObject>> =
        feedCards["$parentToken/$childId"]?.let { cards ->
            synchronized(cards) { cards.filter { it.type == CONTENT_CARD }.map { it.time to it.content.deepCopy() } }
        }.orEmpty()

    /** The content of the child's content card [cardId] as it stands now, or null. */
    fun contentCard(parentToken: String, childId: String, cardId: Int): JsonObject? =
        feedCards["$parentToken/$childId"]?.let { cards ->
            synchronized(cards) { cards.firstOrNull { it.type == CONTENT_CARD && it.content.get("id")?.asInt == cardId }?.content?.deepCopy() }
        }

    /** A child's phone reports its current problems, for the parent account holding [parentToken]. */
    fun childReportedWarnings(parentToken: String, childId: String, warnings: List<String>) {
        rawWarnings["$parentToken/$childId"] = warnings.toList()
    }

    /** The problems [childId]'s phone reported last, for the parent account holding [parentToken]; null before any report. */
    fun reportedWarnings(parentToken: String, childId: String): List<String>? = rawWarnings["$parentToken/$childId"]

    /** The push types the parent account holding [parentToken] subscribed to for [childId]. */
    fun subscribedPushTypes(parentToken: String, childId: String): Set<String> =
        pushSubscriptions["$parentToken/$childId"]?.toSet().orEmpty()

    /** The statuses reported for [pushId], oldest first. */
    fun statusesOf(pushId: String): List<String> = pushStatuses[pushId]?.toList().orEmpty()

    /** The path a call names, also when it names its method in the query (?method=user.pushSubscribe). */
    private val BackendStubServer.Call.route: String
        get() = params["method"]?.let { "/" + it.replace('.', '/') } ?: path

    override fun answer(call: BackendStubServer.Call): MockResponse? = when (call.route) {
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
        "/user/pushUnsubscribe" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val type = call.params["pushType"]
            if (account.children.none { it.get("childId")?.asString == childId } || type.isNullOrEmpty()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or push type")
            } else {
                val removed = pushSubscriptions["${account.token}/$childId"]?.remove(type) == true
                server.ok(JsonPrimitive(removed))
            }
        } ?: server.notSignedIn()
        "/pushsubscription/check" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val type = call.params["pushType"]
            if (account.children.none { it.get("childId")?.asString == childId } || type.isNullOrEmpty()) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or push type")
            } else {
                val enabled = pushSubscriptions["${account.token}/$childId"]?.contains(type) == true
                server.ok(JsonObject().apply { addProperty("isEnabled", enabled) })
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
        "/eventfeed/get" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val offset = call.params["offset"]?.toIntOrNull() ?: 0
            val limit = call.params["limit"]?.toIntOrNull() ?: EVENT_PAGE_SIZE
            if (account.children.none { it.get("childId")?.asString == childId } || offset < 0 || limit <= 0) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or page")
            } else {
                val blocks = feedEvents["${account.token}/$childId"]?.let { synchronized(it) { it.toList() } }.orEmpty()
                    .sortedByDescending { it.first }
                    .drop(offset).take(limit)
                server.ok(JsonObject().apply {
                    blocks.forEachIndexed { index, (_, block) -> add(index.toString(), block.deepCopy()) }
                })
            }
        } ?: server.notSignedIn()
        "/activity-feed/events" -> call.account?.let { account ->
            val childId = call.params["childId"]
            if (account.children.none { it.get("childId")?.asString == childId }) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                feedPage(account, childId!!, call.params)
            }
        } ?: server.notSignedIn()
        "/activity-feed/geoWidget/hide" -> call.account?.let { account ->
            val childId = call.params["childId"]
            if (account.children.none { it.get("childId")?.asString == childId }) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child")
            } else {
                hiddenGeoWidgets += "${account.token}/$childId"
                server.ok(JsonPrimitive(true))
            }
        } ?: server.notSignedIn()
        "/activity-feed/card/action" -> call.account?.let { account ->
            val childId = call.params["childId"]
            val action = runCatching { JsonParser.parseString(call.body).asJsonObject }.getOrNull()
            val cardId = action?.getAsJsonObject("content")?.get("card_id")?.asInt
            val card = feedCards["${account.token}/$childId"]?.let { cards ->
                synchronized(cards) { cards.firstOrNull { it.type == CONTENT_CARD && it.content.get("id")?.asInt == cardId } }
            }
            if (account.children.none { it.get("childId")?.asString == childId } || card == null) {
                server.error(BackendStubServer.ERROR_NOT_FOUND, "No such child or card")
            } else {
                synchronized(card) { applyCardAction(card, action!!) }
                server.ok(JsonPrimitive(true))
            }
        } ?: server.notSignedIn()
        else -> null
    }

    /**
     * One page of the child's feed: the first page (no nextPageTimestamp) counts back from now, a later page from the
     * time the first one gave, [FEED_PAGE_SIZE] cards a page, newest first, grouped by their day (UTC).
     */
    private fun feedPage(account: BackendStubServer.Account, childId: String, params: Map<String, String>): okhttp3.mockwebserver.MockResponse {
        val key = "${account.token}/$childId"
        val until = params["nextPageTimestamp"]?.toLongOrNull() ?: System.currentTimeMillis()
        val number = params["nextPageNumber"]?.toIntOrNull() ?: 0
        val left = FEED_FLAGS.filter { (flag, _) -> params[flag] == "false" }.map { it.second }.toSet()
        // The stays and routes come from the points the child's phone reported.
        val moved = ChildMovements(MapsEndpoints.of(server).points(account.token, childId)) { latitude, longitude ->
            server.part(PlacesEndpoints::class.java).zoneAt(account.id, childId, latitude, longitude)
        }.cards().map { FeedCard(it.time, it.type, it.content) }
        val cards = (feedCards[key]?.let { synchronized(it) { it.toList() } }.orEmpty() + moved)
            .filter { it.time <= until && it.type !in left }
            .sortedByDescending { it.time }
        val page = cards.drop(number * FEED_PAGE_SIZE).take(FEED_PAGE_SIZE)
        val dayFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00Z", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return server.ok(JsonObject().apply {
            add("feed", JsonArray().apply {
                page.groupBy { dayFormat.format(Date(it.time)) }.forEach { (day, items) ->
                    add(JsonObject().apply {
                        addProperty("date", day)
                        add("items", JsonArray().apply { items.forEach { add(it.toJson(account, childId)) } })
                    })
                }
            })
            if (params["withFixedResponse"] != "false") {
                add("fixed", JsonArray().apply {
                    if (key !in hiddenGeoWidgets) add(JsonObject().apply { addProperty("type", GEO_WIDGET) })
                })
            }
            if (cards.size > (number + 1) * FEED_PAGE_SIZE) {
                add("nextPage", JsonObject().apply {
                    addProperty("to", until)
                    addProperty("number", number + 1)
                })
            }
        })
    }

    private fun FeedCard.toJson(account: BackendStubServer.Account, childId: String) = JsonObject().apply {
        addProperty("type", type)
        add("content", synchronized(this@toJson) { content.deepCopy() }.also { content ->
            // A stay's place is the child's zone that holds its point, as the parent's zones stand now.
            val point = content.getAsJsonObject("point")
            if (type == PLACE && !content.has("safeZone") && point != null) {
                server.part(PlacesEndpoints::class.java)
                    .zoneAt(account.id, childId, point.get("latitude").asDouble, point.get("longitude").asDouble)
                    ?.let { content.add("safeZone", it) }
            }
        })
    }

    /** A like or unlike changes the card's likes; a poll answer becomes the poll's response. */
    private fun applyCardAction(card: FeedCard, action: JsonObject) {
        val content = action.getAsJsonObject("content")
        when (action.get("action")?.asString) {
            "card_like_click" -> {
                val likes = card.content.get("likes")?.asInt ?: 0
                val liked = content.get("like_type")?.asString == "like"
                card.content.addProperty("likes", if (liked) likes + 1 else maxOf(0, likes - 1))
            }
            "emoji_click" -> card.content.getAsJsonObject("poll")?.let { poll ->
                val option = content.get("option").asInt
                val answers = poll.getAsJsonArray("answers")
                if (option in 0 until answers.size()) poll.addProperty("response", answers[option].asString)
            }
        }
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
        const val FEED_PAGE_SIZE = 10
        const val EVENT_PAGE_SIZE = 10
        const val CONTENT_CARD = "card"
        const val PLACE = "place"
        const val GEO_WIDGET = "geo_widget"

        /** The feed request's flags and the card type each one leaves out when false. */
        val FEED_FLAGS = listOf(
            "withEvents" to "event",
            "withPedometerStatistics" to "pedometer",
            "withShortContentCards" to CONTENT_CARD,
            "withStatisticsHighlights" to "app_stats_highlight",
            "withWhiteList" to "whitelist",
            "withGeoStatistics" to "child_report",
        )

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
