package org.nordatra.analytics.data

import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.analytics.data.bd.AnalyticsEventDpo
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.auth.AuthRepository
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.nordatra.backendstub.AnalyticsEndpoints
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.utils.Threads
import org.robolectric.RobolectricTestRunner
import unnamed.AnalyticsEventSource

/** The app's own analytics from App's graph, sent to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerAnalyticsTest {

    @get:Rule
    val backend = AppWithBackend()
    private val events = backend.server.part(AnalyticsEndpoints::class.java)

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private fun <T> onStoreThread(block: () -> T): T = Threads.getSingleExecutor().submit(Callable { block() }).get(10, TimeUnit.SECONDS)

    @Test
    fun removingTheAccountSendsItsEventFirst() {
        TodoRepositoryTest.signIn(backend.server)
        koin<AuthRepository>().removeAccount().blockingAwait(20, TimeUnit.SECONDS)

        val sent = events.events.single { it.action == "deleteAccount_confirmed" }
        assertEquals(App.getUid(), sent.deviceUid)
        assertEquals(1, backend.server.part(MenuEndpoints::class.java).removedAccounts.size)
    }

    @Test
    fun eventsLeftStoredGoWithTheNextAndAreThenRemoved() {
        val store = koin<AnalyticsEventSource>()
        // Left by a send that failed (e.g. offline) in an earlier session.
        onStoreThread { store.add(AnalyticsEventDpo("left_over", "3", false, 1L, "1", "{}")) }

        koin<AnalyticsTracker>().trackMap("screen_open", mapOf("screen" to "map"), addLocaleData = true)

        waitFor("both events at the backend") { events.events.map { it.action }.containsAll(listOf("left_over", "screen_open")) }
        val data = events.events.single { it.action == "screen_open" }.fields.get("addJson").asString
        assertTrue(data, data.contains("\"screen\":\"map\"") && data.contains("\"locale\""))
        waitFor("the store emptied") { onStoreThread { store.get() }.isEmpty() }
    }
}
