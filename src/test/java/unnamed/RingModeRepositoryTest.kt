package unnamed

import com.google.gson.JsonObject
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
import org.nordatra.urls.domain.UrlsProvider
import org.robolectric.RobolectricTestRunner

/** Children's ring modes as the map reads them: the ringmode API through App's RetrofitProvider, served by the stand-in. */
@RunWith(RobolectricTestRunner::class)
class RingModeRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    private val token = TodoRepositoryTest.signIn(server)

    private val repository = RingModeRepository(
        KoinJavaComponent.get<RetrofitProvider>(RetrofitProvider::class.java).createService(
            RingmodeApi::class.java,
            { KoinJavaComponent.get<UrlsProvider>(UrlsProvider::class.java).getApiUrl() },
            ConverterType.Gson
        )
    )

    private fun child(id: String, ringMode: String?) = JsonObject().apply {
        addProperty("childId", id)
        ringMode?.let { addProperty("ringMode", it) }
    }

    @Test
    fun everyChildsRingModeIsReadAndAnUnknownOneIsUnsupported() = runBlocking {
        server.account(token)!!.children += listOf(child("12", "SILENT"), child("13", "LOUD"), child("14", null))

        val modes = repository.fetchAllRingModes()

        assertEquals(mapOf("12" to RingMode.SILENT, "13" to RingMode.UNSUPPORTED, "14" to RingMode.NONE), modes.toMap())
        // A child never fetched reads as NONE; one child's fetch updates only that child.
        assertEquals(RingMode.NONE, repository.getRingMode("99"))
        server.account(token)!!.children[0].addProperty("ringMode", "VIBRATION")
        assertEquals(RingMode.VIBRATION, repository.fetchRingMode("12"))
        assertEquals(RingMode.UNSUPPORTED, repository.getRingMode("13"))
    }

    @Test
    fun aChildThatIsNotTheParentsFails() = runBlocking {
        server.account(token)!!.children += child("12", "SOUND")

        assertTrue(runCatching { repository.fetchRingMode("77") }.isFailure)
        assertEquals(RingMode.NONE, repository.getRingMode("77"))
    }
}
