package org.nordatra.signal.parent.internal.service

import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.waitFor
import org.robolectric.RobolectricTestRunner
import unnamed.SignalInternalInteractor
import unnamed.SignalPreferences
import java.time.Duration

/**
 * The free unlimited signals that the signal's onboarding gives (SignalInternalInteractor.scheduleFreeUnlimTimer):
 * three days from now, once; the signal counts as unlimited meanwhile, and SignalFreeUnlimWorker is queued to remind
 * the parent three hours before they end (WorkManager's clock is the JVM's, which the test cannot move on: the
 * reminder's run is not waited for).
 */
@RunWith(RobolectricTestRunner::class)
class SignalFreeUnlimWorkerTest {

    @get:Rule
    val backend = AppWithBackend()
    private val workManager get() = WorkManager.getInstance(backend.app)

    init {
        TodoRepositoryTest.signIn(backend.server, TodoRepositoryTest.approvedChild("c1", "Anna") { add("settings", JsonObject()) }, selected = "c1")
    }

    @After
    fun tearDown() {
        workManager.cancelAllWork().result.get()
        workManager.pruneWork().result.get()
    }

    private fun reminder() = workManager.getWorkInfosForUniqueWork("SignalFreeUnlimWorker").get().single()

    @Test
    fun theFreeDaysAreGivenOnceAndRemindedOfBeforeTheyEnd() {
        val interactor = KoinJavaComponent.get<SignalInternalInteractor>(SignalInternalInteractor::class.java)
        val preferences = KoinJavaComponent.get<SignalPreferences>(SignalPreferences::class.java)

        interactor.scheduleFreeUnlimTimer()
        val end = preferences.freeUnlimEndTime
        assertTrue(end - System.currentTimeMillis() in Duration.ofDays(3).minusMinutes(1).toMillis()..Duration.ofDays(3).toMillis())
        assertTrue(runBlocking { interactor.observeSignalState().first() }.isUnlimited)
        waitFor("the reminder queued") { reminder().state == WorkInfo.State.ENQUEUED }
        val queued = reminder().id

        // A second call keeps the first end time and reminder.
        interactor.scheduleFreeUnlimTimer()
        assertEquals(end, preferences.freeUnlimEndTime)
        assertEquals(queued, reminder().id)

        // The reminder waits until three hours before the end.
        val wait = Duration.ofMillis(reminder().initialDelayMillis)
        assertTrue("$wait", wait.minus(Duration.ofHours(69)).abs() <= Duration.ofHours(1))
    }
}
