package org.nordatra.app.customPush

import androidx.work.WorkManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.App
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectChildWorkerTest {

    /** The launcher starts the reminder chain on every start; on a fresh install nothing is queued. */
    @Test
    fun noReminderIsQueuedBeforeTheAgreementIsAccepted() {
        val app = RuntimeEnvironment.getApplication()
        App.CONTEXT = app
        ConnectChildWorker.start(app)
        assertTrue(WorkManager.getInstance(app).getWorkInfosForUniqueWork("CONNECT_CHILD_WORK").get().isEmpty())
    }
}
