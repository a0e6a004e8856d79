package unnamed

import android.content.Context
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections

/**
 * A child's MDM blocks as MdmRepository gives them, against the backend stand-in's mdm endpoints: the cached state
 * first, then the backend's; a switch the backend accepted unlocks the child's protection item; an unknown child
 * gets only the cached state.
 */
@RunWith(RobolectricTestRunner::class)
class MdmRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        server.account(token)!!.children += JsonObject().apply {
            addProperty("childId", "12")
            addProperty("deviceType", "android")
        }
    }

    private val unlocked = Collections.synchronizedList(mutableListOf<String>())

    /** Records the children whose adult-sites item MdmRepository unlocks; nothing else is called here. */
    private val childActions = object : ChildActions {
        override fun clearSelection() {}
        override fun selectChild(childId: String) {}
        override fun deselectChild(childId: String) {}
        override fun pauseTracking(childId: String) {}
        override fun resumeTracking(childId: String) {}
        override fun muteChild(childId: String) {}
        override fun unmuteChild(childId: String) {}
        override fun lockChild(childId: String) {}
        override fun getChildLocation(childId: String): StateFlow<ProtectionLevel?> = MutableStateFlow(null)
        override fun unlockChild(childId: String) { unlocked += childId }
        override fun showChild(childId: String) {}
        override fun hideChild(childId: String) {}
    }

    private fun repository(preferencesName: String) = MdmRepository(
        app.getSharedPreferences(preferencesName, Context.MODE_PRIVATE),
        KoinJavaComponent.get(AppsUsageApi::class.java),
        KoinJavaComponent.get(SubscriptionManager::class.java),
        childActions
    )

    @Test
    fun observeEmitsTheCachedStateThenTheBackends() {
        val parent = repository("mdm_parent")
        runBlocking { parent.setAdultSitesBlocked("12", true) }
        val deadline = System.currentTimeMillis() + 20_000
        while (unlocked.isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(listOf("12"), unlocked)

        // Another device's cache still holds nothing blocked: that comes first, then what the backend holds.
        val states = runBlocking { repository("mdm_other").observe("12").toList() }
        assertEquals(
            listOf(
                ChildMdmState(isAdultSitesBlocked = false, isPurchaseProhibited = false),
                ChildMdmState(isAdultSitesBlocked = true, isPurchaseProhibited = false)
            ),
            states
        )
        // The backend's state is cached now: the next observation starts from it.
        assertEquals(states[1], runBlocking { repository("mdm_other").observe("12").toList() }.first())
        assertEquals(true, repository("mdm_other").isChildAdultSitesBlocked("12"))
    }

    @Test
    fun anUnknownChildGetsOnlyTheCachedState() {
        val states = runBlocking { repository("mdm_unknown").observe("99").toList() }
        assertEquals(listOf(ChildMdmState(isAdultSitesBlocked = false, isPurchaseProhibited = false)), states)
    }
}
