package unnamed

import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.backendstub.AppusageEndpoints
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.family.parent.ChildrenUtils
import org.robolectric.RobolectricTestRunner

/**
 * The protection level's external data from App's graph: the internal interactor resolves over it, and the selected
 * child's latest app comes from the backend stand-in (nothing before the phone reported one).
 */
@RunWith(RobolectricTestRunner::class)
class ChildAppUsageSourceTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        server.account(TodoRepositoryTest.signIn(server))!!.children.add(JsonObject().apply {
            addProperty("childId", CHILD)
            addProperty("status", "approved")
            addProperty("name", "Anna")
            add("settings", JsonObject())
        })
        KoinJavaComponent.get<ChildrenInteractor>(ChildrenInteractor::class.java).forceUpdateSync()
        KoinJavaComponent.get<ChildrenUtils>(ChildrenUtils::class.java).selectChild(CHILD)
    }

    @Test
    fun theLatestAppComesFromTheChildsPhoneReport() = runBlocking {
        assertNotNull(KoinJavaComponent.get<InternalProtectionLevelInteractor>(InternalProtectionLevelInteractor::class.java))
        val source = KoinJavaComponent.get<ChildAppUsageSource>(ChildAppUsageSource::class.java)
        val beforeReport = LatestAppInteractor(
            KoinJavaComponent.get(LatestAppRepository::class.java),
            KoinJavaComponent.get(ChildRepository2::class.java)
        )
        assertEquals(false, withTimeout(20_000) { beforeReport.getLatestAppFlow().first() }.isPresent)
        assertNull(source.getCurrentApp())

        server.part(AppusageEndpoints::class.java).reportForegroundApp(
            CHILD, "com.video.tube", "Tube", null, System.currentTimeMillis() - 5 * 60_000
        )
        val latestApps = KoinJavaComponent.get<LatestAppProvider>(LatestAppProvider::class.java)
        val app = withTimeout(20_000) { latestApps.getLatestAppFlow().first { it.isPresent } }.get()
        assertEquals("Tube • 5 min", app.statusText)
        assertTrue(app.duration in 300L..320L)
        val current = source.getCurrentApp()!!
        assertEquals("com.video.tube" to "Tube", current.appId to current.appName)
    }

    private companion object {
        const val CHILD = "c7"
    }
}
