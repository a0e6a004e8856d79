package org.nordatra.feed.data.remote.feed

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.base.network.FmkApiAdapterFactory
import org.nordatra.base.network.Serializer
import org.nordatra.urls.domain.UrlsProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.CardContent
import unnamed.CardKind
import unnamed.GeoWidget
import unnamed.ShortContent
import unnamed.ShortContentActionRequest

/** The child's feed as the app's feed API reads it from the backend stand-in: its cards, days, pages and card actions. */
@RunWith(RobolectricTestRunner::class)
class FeedRemoteApiTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply { addProperty("childId", "12") }
    }
    private val child get() = server.part(FeedEndpoints::class.java)

    /** The feed's API as the app's routes module builds it: over the app's API adapter factory and URL, read by Gson. */
    private fun feed(shortContent: Boolean = true, highlights: Boolean = false) = FeedRemoteApiImpl(
        KoinJavaComponent.get<FmkApiAdapterFactory>(FmkApiAdapterFactory::class.java)
            .createAdapter(FeedApi::class.java, { KoinJavaComponent.get<UrlsProvider>(UrlsProvider::class.java).getApiUrl() }, Serializer.Gson),
        shortContent,
        highlights,
    )

    private companion object {
        val DAY = TimeUnit.DAYS.toMillis(1)
    }

    /** Noon (UTC) of yesterday: the cards' times count back from it, so no run near midnight splits a day. */
    private val noon = (System.currentTimeMillis() / DAY - 1) * DAY + DAY / 2
    private fun hoursAgo(hours: Long) = Date(noon - TimeUnit.HOURS.toMillis(hours))

    private fun place(placeId: Long, time: Date) = JsonObject().apply {
        addProperty("placeId", placeId)
        addProperty("tsStart", "2026-12-14T08:00:00+0000")
        addProperty("tsEnd", "2026-12-14T09:00:00+0000")
        add("point", JsonObject().apply {
            addProperty("date", "2026-12-14T08:00:00+0000"); addProperty("latitude", 55.7); addProperty("longitude", 37.6)
        })
        addProperty("isHauntPlace", false)
    }.also { child.childFeedEvent(token, "12", time, "place", it) }

    private fun contentCard(id: Int, time: Date, likes: Int = 0) = JsonObject().apply {
        addProperty("id", id)
        addProperty("subType", "poll")
        addProperty("title", "How was school?")
        addProperty("likes", likes)
        add("poll", JsonObject().apply { add("answers", JsonArray().apply { add("Good"); add("Bad") }) })
    }.also { child.childFeedEvent(token, "12", time, "card", it) }

    /**
     * The geo widget stands first, then each day under its header, newest first; a card of a type the app does not
     * know is dropped, and highlights the app did not ask for are not sent.
     */
    @Test
    fun firstPageHasTheFixedCardsThenDaysWithHeaders() = runBlocking {
        place(1, hoursAgo(1))
        contentCard(7, hoursAgo(2))
        place(2, hoursAgo(30))
        child.childFeedEvent(token, "12", hoursAgo(3), "hologram", JsonObject())
        child.childFeedEvent(token, "12", hoursAgo(4), "app_stats_highlight", JsonObject().apply { addProperty("id", 1) })

        val (items, next) = feed().getFirstPage("12")

        assertEquals(GeoWidget, items[0].content)
        assertEquals(CardKind.DATE_HEADER, items[1].type)
        val kinds = items.map { it.type }
        assertEquals(2, kinds.count { it == CardKind.DATE_HEADER })
        assertTrue(CardKind.STATISTICS_HIGHLIGHT !in kinds)
        val places = items.mapNotNull { it.content as? CardContent.PlaceContent }.map { it.placeId }
        assertEquals(listOf(1L, 2L), places)
        val poll = items.single { it.type == CardKind.SHORT_CONTENT }.content as ShortContent.ShortContentPoll
        assertEquals(listOf("Good", "Bad"), poll.getPoll().getAnswers())
        assertEquals(null, next)
    }

    /** A day that goes on onto the next page gets no second header; a next page before any first one is refused. */
    @Test
    fun nextPageContinuesTheDayWithoutAnotherHeader() = runBlocking {
        (1..12L).forEach { place(it, Date(noon - it * 60_000)) }
        val api = feed()
        val fresh = runCatching { api.getNextPage("12", null) }
        assertEquals("Call fetch before append", fresh.exceptionOrNull()?.message)

        val (first, next) = api.getFirstPage("12")
        val (second, last) = api.getNextPage("12", next)

        assertEquals(10, first.count { it.content is CardContent.PlaceContent })
        assertEquals(listOf(11L, 12L), second.mapNotNull { (it.content as? CardContent.PlaceContent)?.placeId })
        assertTrue(second.none { it.type == CardKind.DATE_HEADER })
        assertEquals(null, last)
    }

    /** Hiding the geo widget takes it off the feed; a like and a poll answer change the content card the server holds. */
    @Test
    fun hiddenGeoWidgetAndCardActionsChangeTheFeed() = runBlocking {
        contentCard(7, hoursAgo(1), likes = 3)
        val api = feed()

        assertEquals(true, api.hideGeoWidget("12").getOrNull())
        api.postCardAction("12", ShortContentActionRequest.createLikeClick(7, "poll", isLiked = true))
        api.postCardAction("12", ShortContentActionRequest.createEmojiClick(7, 1))

        val (items, _) = api.getFirstPage("12")
        assertTrue(items.none { it.content == GeoWidget })
        val card = child.contentCard(token, "12", 7)!!
        assertEquals(4, card.get("likes").asInt)
        assertEquals("Bad", card.getAsJsonObject("poll").get("response").asString)
    }
}
