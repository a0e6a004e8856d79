package unnamed

import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.family.parent.ChildrenInteractor
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A watch's location mode as App's graph keeps it (ModeRepository): read from the watch's upload
 * interval until one is picked, then kept here and sent to the watch as its upload interval.
 */
@RunWith(RobolectricTestRunner::class)
class ModeRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    @Test
    fun aModePickedIsKeptAndSentToTheWatchAsItsUploadInterval() {
        val account = server.account(TodoRepositoryTest.signIn(server))!!
        val childId = GlobalContext.get().get<WatchRepository>().connect("358000000000025", "+15550025").blockingGet().childId.toString()
        val record = account.children.single { it.get("childId").asString == childId }
        fun kept() = record.getAsJsonObject("settings").getAsJsonObject("uploadInterval")?.get("value")?.asString
        val children = GlobalContext.get().get<ChildrenInteractor>()
        children.forceUpdateSync()
        val modes = GlobalContext.get().get<ModeRepository>() as ModeRepositoryImpl

        // A watch that has sent no interval has no mode yet.
        assertNull(runBlocking(Dispatchers.IO) { modes.get(childId) })

        // The watch's own interval tells the mode: up to five minutes normal, beyond fifteen saving.
        record.getAsJsonObject("settings").add("uploadInterval", com.google.gson.JsonObject().apply { addProperty("value", "1000") })
        children.forceUpdateSync()
        assertEquals(WatchIntervalMode.BATTERY, runBlocking(Dispatchers.IO) { modes.get(childId) })

        // The mode picked wins over the interval and reaches the watch.
        runBlocking(Dispatchers.IO) { modes.setMode(childId, WatchIntervalMode.NORMAL) }
        repeat(100) {
            if (kept() != "300") {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals("300", kept())
        assertEquals(WatchIntervalMode.NORMAL, runBlocking(Dispatchers.IO) { modes.get(childId) })
    }
}
