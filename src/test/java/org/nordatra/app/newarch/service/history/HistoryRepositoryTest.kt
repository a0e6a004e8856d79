package org.nordatra.app.newarch.service.history

import java.text.SimpleDateFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.screen.historyscreen.presenter.uihistorydataupdater.PathType
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.auth.UserManager
import org.nordatra.backendstub.MapsEndpoints
import org.robolectric.RobolectricTestRunner

/** A child's path of one day, as the history screen loads it through App's graph from the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HistoryRepositoryTest {

    @get:Rule
    val backend = AppWithBackend()
    private val server = backend.server

    init {
        TodoRepositoryTest.signIn(server)
    }

    private val repository: HistoryRepository = KoinJavaComponent.get(HistoryRepository::class.java)
    private val token = KoinJavaComponent.get<UserManager>(UserManager::class.java).user!!.token

    private fun reported(time: String, latitude: Double, activity: String, reference: Boolean = false) =
        MapsEndpoints.of(server).childReported(
            token, CHILD,
            MapsEndpoints.Point(latitude, 37.6, format.parse(time)!!.time, activity, reference)
        )

    @Test
    fun aDaysPathIsLoadedOldestFirstAndSpreadOverThePlayback() {
        reported("2026-12-14 10:00", 55.70, "walk")
        reported("2026-12-14 09:00", 55.60, "vehicle")
        reported("2026-12-14 11:00", 55.80, "bicycle", reference = true)
        reported("2026-12-14 12:00", 55.90, "walk")
        reported("2026-12-13 12:00", 50.00, "walk")

        val path = repository.getChildHistory(CHILD, "2026-12-14").blockingGet()

        assertEquals(listOf(55.60, 55.70, 55.80, 55.90), path.map { it.location.latitude })
        assertEquals(listOf(PathType.VEHICLE, PathType.WALK, PathType.BICYCLE, PathType.WALK), path.map { it.type })
        assertEquals(format.parse("2026-12-14 09:00")!!.time, path.first().tsStart)
        // The ends are reference points too; 3 s of playback go to each stretch between them,
        // split evenly over its points.
        assertEquals(listOf(true, false, true, true), path.map { it.isReferencePoint })
        assertEquals(listOf(0L, 1500L, 3000L, 6000L), path.map { it.timestamp })
    }

    @Test
    fun aDayWithoutPointsIsAnEmptyPathAndAWrongDayFails() {
        assertTrue(repository.getChildHistory(CHILD, "2026-12-14").blockingGet().isEmpty())
        assertTrue(runCatching { repository.getChildHistory(CHILD, "14.12.2026").blockingGet() }.isFailure)
    }

    companion object {
        private const val CHILD = "12"
        private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
    }
}
