package unnamed

import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner

/**
 * The child's phone block as the map reloads it (ChildTimelineSource from App's graph, against the
 * backend stand-in): a block set until a time comes back from the lightweight summary, a freed phone
 * reloads unblocked, and a child the parent does not have reloads nothing.
 */
@RunWith(RobolectricTestRunner::class)
class PhoneBlockRepositoryImplTest {

    @get:Rule
    val app = AppWithBackend()

    @Test
    fun theReloadGivesThePhonesBlockTheBackendHolds() = runBlocking {
        app.server.account(TodoRepositoryTest.signIn(app.server))!!.children += TodoRepositoryTest.approvedChild("41", deviceType = "android")
        val source = GlobalContext.get().get<ChildTimelineSource>()
        val until = Date((System.currentTimeMillis() / 1000 + 3600) * 1000)

        assertTrue(source.deleteUntil("41", until))
        assertTrue(source.unblock("41"))
        assertEquals(BlockState.Unblocked, source.get("41"))

        assertTrue(source.deleteUntil("41", until))
        // The app forgets what it set: the reload brings the backend's block back.
        GlobalContext.get().get<PhoneBlockStorage>().set("41", BlockState.Unblocked)
        assertTrue(source.reloadLightweight("41"))
        assertEquals(BlockState.Blocked(until), source.get("41"))

        assertFalse(source.reloadLightweight("42"))
        assertEquals(BlockState.Blocked(until), source.get("41"))
    }
}
