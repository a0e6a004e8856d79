package unnamed

import android.os.Looper
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import org.nordatra.backendstub.BackendStubServer
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The call whitelist of the selected Android child (the menu's ToggleState) takes its state from the
 * backend once the child is known, and switching it sends the state there; only switching it on marks it
 * as ever turned on.
 */
@RunWith(RobolectricTestRunner::class)
class WhitelistToggleStateTest {

    private val server = BackendStubServer().start().apply { useAsApiHost() }

    @After
    fun tearDown() {
        server.close()
        stopTestKoin()
    }

    @Test
    fun anAndroidChildsWhitelistFollowsTheBackendAndIsSwitchedThere() {
        restartApp()
        val token = TodoRepositoryTest.signIn(server)
        server.account(token)!!.children += TodoRepositoryTest.approvedChild("51", "Child 51", "android")
        val backend = server.part(MenuEndpoints::class.java)
        backend.whitelistEnabled[backend.childKey(token, "51")] = true
        val koin = GlobalContext.get()
        val children = koin.get<ChildrenInteractor>()
        children.forceUpdateSync()
        koin.get<ChildrenUtils>().selectChild("51")

        val whitelist = koin.get<ToggleState>()
        val end = System.currentTimeMillis() + 20_000
        while (!whitelist.isPlaying() && System.currentTimeMillis() < end) {
            children.forceUpdateSync()
            repeat(10) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            }
        }
        assertTrue(whitelist.isPlaying())
        assertFalse(whitelist.isEnabled())

        runBlocking { whitelist.play(false) }
        assertEquals(false, backend.whitelistEnabled[backend.childKey(token, "51")])
        assertFalse(whitelist.isEnabled())
        runBlocking { whitelist.play(true) }
        assertEquals(true, backend.whitelistEnabled[backend.childKey(token, "51")])
        assertTrue(whitelist.isPlaying())
        assertTrue(whitelist.isEnabled())
    }
}
