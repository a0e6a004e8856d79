package org.nordatra.logSend.presentation.services

import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Context
import android.os.PersistableBundle
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.AppWithBackend
import org.nordatra.app.newarch.service.todo.TodoRepositoryTest
import org.nordatra.app.restartApp
import org.nordatra.backendstub.SoundEndpoints
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogSendJobServiceTest {

    @get:Rule
    val backend = AppWithBackend(startApp = false)
    private val server = backend.server
    private val app = RuntimeEnvironment.getApplication() as App

    /** The job's parameters as the scheduler hands them over, with the given extras. */
    private fun jobParameters(extras: PersistableBundle): JobParameters {
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        constructor.isAccessible = true
        val args = constructor.parameterTypes.map { type ->
            when (type) {
                PersistableBundle::class.java -> extras
                Int::class.javaPrimitiveType -> 1001
                Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        }
        return constructor.newInstance(*args.toTypedArray()) as JobParameters
    }

    /** The job the manifest declares, started by the job scheduler, zips the stored logs and uploads them for the request. */
    @Test
    fun scheduledJobUploadsTheLogArchive() {
        restartApp(app)
        val token = TodoRepositoryTest.signIn(server)
        val accountId = server.account(token)!!.id

        val scheduler = app.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertEquals(JobScheduler.RESULT_SUCCESS, scheduler.schedule(LogSendJobService.createJobInfoBuilder(app).build()))

        val path = File(app.cacheDir, "logs/request7.csv").path
        val extras = PersistableBundle().apply {
            putInt("requestId", 7)
            putString("pathKey", path)
        }
        // The log store opens off the main thread at App's start; the job reads it once it is open.
        val logTree = org.koin.java.KoinJavaComponent.get<unnamed.LogTree>(unnamed.LogTree::class.java)
        for (attempt in 1..200) {
            if (runCatching { logTree.requiredInteractor }.isSuccess) break
            Thread.sleep(50)
        }
        val service = Robolectric.buildService(LogSendJobService::class.java).create().get()
        assertTrue(service.onStartJob(jobParameters(extras)))

        val uploads = server.part(SoundEndpoints::class.java)
        for (attempt in 1..200) {
            if (uploads.logUploadsOf(accountId).isNotEmpty()) break
            Thread.sleep(50)
        }
        assertEquals(listOf(7 to "request7.csv.zip"), uploads.logUploadsOf(accountId))
    }

    /** Started without its extras, the job has no archive to send: nothing is uploaded and a stop asks for a reschedule. */
    @Test
    fun jobWithoutExtrasSendsNothing() {
        restartApp(app)
        val accountId = server.account(TodoRepositoryTest.signIn(server))!!.id

        val service = Robolectric.buildService(LogSendJobService::class.java).create().get()
        assertTrue(service.onStartJob(null))
        Thread.sleep(1000)

        assertEquals(emptyList<Pair<Int, String>>(), server.part(SoundEndpoints::class.java).logUploadsOf(accountId))
        assertTrue(service.onStopJob(null))
    }
}
