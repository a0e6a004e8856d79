package org.nordatra.app.customPush

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.utils.futures.SettableFuture
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.nordatra.app.directWorkerParameters
import org.nordatra.app.restartApp
import org.nordatra.app.stopTestKoin
import unnamed.AppPreferences
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectChildWorkerTest {

    private val app = RuntimeEnvironment.getApplication() as App
    private val notifications get() = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val reminderWork get() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("CONNECT_CHILD_WORK").get()

    @After
    fun tearDown() {
        // WorkManager outlives a test: the reminders queued here go, so the next test starts with none.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        WorkManager.getInstance(app).pruneWork().result.get()
        stopTestKoin()
    }

    /** A progress or foreground update that is done at once (the worker sends none). */
    private fun done() = SettableFuture.create<Void>().apply { set(null) }

    /** The launcher starts the reminder chain on every start; on a fresh install nothing is queued. */
    @Test
    fun noReminderIsQueuedBeforeTheAgreementIsAccepted() {
        App.CONTEXT = app
        ConnectChildWorker.start(app)
        assertTrue(reminderWork.isEmpty())
    }

    /**
     * Once the parent accepted the agreement and has no child yet, the evening reminder shows; its remind-later
     * button reaches RemindLaterReceiver (declared in the manifest), which hides the reminder and asks again in two
     * hours in place of the evening.
     */
    @Test
    fun remindLaterHidesTheReminderAndAsksAgainInTwoHours() {
        restartApp(app)
        // The parent accepted the licence when signing in (the e-mail screens keep it so).
        org.koin.java.KoinJavaComponent.get<AppPreferences>(AppPreferences::class.java).setLicenseAccepted(true)
        val worker = ConnectChildWorker(
            app,
            directWorkerParameters(),
        )
        // WorkManager runs the worker off the main thread: the test waits for the run to end, then for what it
        // left to the main thread.
        var result: ListenableWorker.Result? = null
        thread { result = worker.doWork() }.join(TimeUnit.SECONDS.toMillis(30))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ListenableWorker.Result.success(), result)
        assertNotNull(shadowOf(notifications).getNotification(228))
        assertEquals(WorkInfo.State.ENQUEUED, reminderWork.single().state)

        val remindLater = PendingIntent.getBroadcast(
            app, 365, Intent(app, RemindLaterReceiver::class.java).setAction("EXTRA_ACTION_LATE"),
            PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE,
        )
        assertNotNull(remindLater)
        remindLater!!.send()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(shadowOf(notifications).getNotification(228))
        val again = reminderWork.single { it.state == WorkInfo.State.ENQUEUED }
        assertEquals(TimeUnit.HOURS.toMillis(2), again.initialDelayMillis)
    }
}
