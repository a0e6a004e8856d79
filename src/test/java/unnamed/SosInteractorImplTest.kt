package unnamed

import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner

/**
 * The map's cancel of a child's SOS mode (App's SosInteractor): the child's "sos" setting goes off here and on the
 * backend stand-in, and the cancel's states tell its start and its end; a refused cancel is tried three times, then
 * fails.
 */
@RunWith(RobolectricTestRunner::class)
class SosInteractorImplTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val account = server.account(TodoRepositoryTest.signIn(server, TodoRepositoryTest.approvedChild(CHILD, "Anna") {
        add("settings", JsonObject().apply { add("sos", JsonObject().apply { addProperty("value", "1") }) })
    }))!!
    private val children get() = KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java)
    private val interactor get() = KoinJavaComponent.get<SosInteractor>(SosInteractor::class.java)

    private fun cancel(childId: String): Pair<Result<Unit>, List<SosState>> = runBlocking {
        val states = mutableListOf<SosState>()
        val listening = launch(Dispatchers.Unconfined) { interactor.getState().collect { states += it } }
        val result = interactor.turnOffSosMode(childId)
        listening.cancel()
        result to states
    }

    @Test
    fun aCancelTurnsTheChildsSosOffHereAndOnTheServer() {
        assertEquals("1", children.getChildById(CHILD)!!.getSetting("sos"))
        val (result, states) = cancel(CHILD)
        assertTrue(result.isSuccess)
        assertEquals(listOf(SosState.IN_PROGRESS, SosState.RESULT_OK), states)
        assertEquals("0", children.getChildById(CHILD)!!.getSetting("sos"))
        val onServer = account.children.single().getAsJsonObject("settings").getAsJsonObject("sos")
        assertEquals("0", onServer.get("value").asString)
    }

    @Test
    fun aCancelTheServerRefusesFailsAfterItsTries() {
        val started = System.currentTimeMillis()
        val (result, states) = cancel("99")
        assertTrue(result.isFailure)
        assertEquals(listOf(SosState.IN_PROGRESS, SosState.RESULT_ERROR), states)
        // Two waits of 600 ms stand between the three tries.
        assertTrue(System.currentTimeMillis() - started >= 1200)
    }

    private companion object {
        const val CHILD = "12"
    }
}
