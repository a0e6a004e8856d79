package unnamed

import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.MenuEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The selected child's app statistics as App's graph gives them (ChildControls, which the menu and
 * the statistics row read), from what the child's phone reported to the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class StatisticsInteractorImplTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    private val token = TodoRepositoryTest.signIn(server).also { token ->
        listOf("12", "13").forEach { id ->
            server.account(token)!!.children += JsonObject().apply {
                addProperty("childId", id)
                addProperty("deviceType", "android")
            }
        }
    }
    private val phone get() = server.part(MenuEndpoints::class.java)

    private inline fun <reified T : Any> koin(): T = KoinJavaComponent.get(T::class.java)

    private fun selectChild(childId: String) {
        koin<ChildrenInteractor>().forceUpdateSync()
        koin<ChildRepository2>().setActiveChild(childId)
    }

    @Test
    fun todaysUseShowsItsMinutesAndThePinUntilTheStatisticsAreEntered() = runBlocking {
        phone.reportAppUsage("12", "1", "Home", "com.video", 20 * 60)
        phone.reportAppUsage("12", "2", "School", "com.game", 5 * 60)
        selectChild("12")
        val statistics = koin<ChildControls>()

        assertTrue(statistics.isChildAllowed("12"))
        assertTrue(statistics.isChildBlocked("12"))
        assertEquals("25", statistics.loadChildren().toString())
        // New data the parent has not seen yet: the pin shows until the statistics are entered.
        assertTrue(statistics.isInitialized())
        statistics.removeChild("12")
        assertFalse(statistics.isInitialized())
    }

    @Test
    fun littleOrNoUseGivesNoTotalAndAnUnknownChildNoData() = runBlocking {
        // 23 whole minutes are below the day's total that the menu reports.
        phone.reportAppUsage("12", "1", "Home", "com.video", 23 * 60 + 59)
        selectChild("12")
        val statistics = koin<ChildControls>()

        assertTrue(statistics.isChildAllowed("12"))
        assertNull(statistics.loadChildren())
        // No use reported, and a child the family does not have (the backend refuses it).
        assertFalse(statistics.isChildAllowed("13"))
        assertFalse(statistics.isChildAllowed("99"))
        assertFalse(statistics.isChildBlocked("99"))
    }
}
