package org.nordatra.app.events

import com.google.gson.JsonObject
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.events.api.GetEvents
import org.nordatra.app.events.data.EventStorageManager
import org.nordatra.app.events.data.EventTypeFunction
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.ParentUser
import org.nordatra.backendstub.FeedEndpoints
import org.nordatra.utils.Threads
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The older event feed: a child's event blocks from the backend stand-in, parsed by block type and kept per child. */
@RunWith(RobolectricTestRunner::class)
class EventFeedTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply { addProperty("childId", "12") }
    }
    private val parent = ParentUser().apply { id = server.account(this@EventFeedTest.token)!!.id; token = this@EventFeedTest.token }
    private val child get() = server.part(FeedEndpoints::class.java)

    private fun block(id: String, hoursAgo: Long, blockType: Int, fields: JsonObject.() -> Unit) =
        child.childEventBlock(token, "12", Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hoursAgo)), JsonObject().apply {
            addProperty("id", id)
            addProperty("blockType", blockType)
            addProperty("ts", "2026-12-14 10:00:00+0000")
            fields()
        })

    /** Waits for the storage's writes, which run on its single executor. */
    private fun awaitStorage() = Threads.getSingleExecutor().submit {}.get(5, TimeUnit.SECONDS)

    /**
     * Blocks come newest first; one that lacks a field its block type needs is dropped, the rest are kept for the
     * child, and a later page adds to them once each.
     */
    @Test
    fun eventsArePagedParsedAndKeptPerChild() {
        block("name", 1, 1) { addProperty("name", "Anna") }
        block("broken", 2, 5) { addProperty("title", "No button") }
        block("zone", 3, 6) {
            addProperty("latitude", 55.7); addProperty("longitude", 37.6); addProperty("accuracy", 20)
            addProperty("zoneName", "School"); addProperty("period", 40)
            addProperty("tsIn", "2026-12-14 08:00:00+0000"); addProperty("tsOut", "2026-12-14 08:40:00+0000")
        }

        val first = GetEvents(parent, "12", 0, 2).execute()
        assertEquals(0, first.code)
        assertEquals(listOf("name"), first.result!!.map { it.id })
        assertEquals("Anna", first.result!!.single().name)

        val next = GetEvents(parent, "12", 2).execute()
        val zone = next.result!!.single()
        assertEquals(6, zone.type)
        assertEquals("School", zone.zoneName)
        assertEquals(40, zone.period)

        GetEvents(parent, "12", 0, 2).execute()
        awaitStorage()
        assertEquals(listOf("name", "zone"), EventStorageManager.getAll("12").map { it.id })
        assertTrue(EventStorageManager.getAll("13").isEmpty())

        EventStorageManager.clear("12")
        assertTrue(!EventStorageManager.hasEvents("12"))
    }

    /** A function named by the server opens that function; an unknown name is no function. */
    @Test
    fun eventFunctionsAreTakenByName() {
        assertEquals(EventTypeFunction.Zones, EventTypeFunction.obtain("zones"))
        assertEquals(EventTypeFunction.Undefined, EventTypeFunction.obtain("FUNC_TELEPORT"))
    }
}
