package org.nordatra.support.paywalls.promotions.internal

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PromotionType
import java.time.Duration

/**
 * The promotion's reminder: its work request (nothing in the first commit queues it, so the test
 * queues it as its companion builds it) runs the worker, which posts the promotion's notification
 * where the app may post notifications, and fails where it may not.
 */
@RunWith(RobolectricTestRunner::class)
class PromoNotificationWorkerTest {

    @get:Rule
    val backend = AppWithBackend()
    private val workManager get() = WorkManager.getInstance(backend.app)
    private val notifications get() =
        shadowOf(backend.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    @After
    fun tearDown() {
        workManager.cancelAllWork().result.get()
        workManager.pruneWork().result.get()
    }

    private fun finishedWork(): List<WorkInfo> {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val done = workManager.getWorkInfos(WorkQuery.fromStates(WorkInfo.State.SUCCEEDED, WorkInfo.State.FAILED)).get()
            if (done.isNotEmpty()) return done
            Thread.sleep(20)
        }
        return emptyList()
    }

    @Test
    fun theQueuedPromotionPostsItsNotification() {
        shadowOf(backend.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        workManager.enqueue(PromoNotificationWorker.createWorkRequest(PromotionType.INTRODUCTORY_LIMITED, Duration.ZERO))

        assertEquals(WorkInfo.State.SUCCEEDED, finishedWork().single().state)
        val posted = notifications.single()
        assertEquals(
            backend.app.getString(R.string.paywalls_promotions_notification_introductory_limited_title),
            posted.extras.getString(Notification.EXTRA_TITLE)
        )
    }

    @Test
    fun withoutTheNotificationPermissionTheWorkFailsAndNothingIsPosted() {
        shadowOf(backend.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        workManager.enqueue(PromoNotificationWorker.createWorkRequest(PromotionType.INTRODUCTORY_LIMITED, Duration.ZERO))

        assertEquals(WorkInfo.State.FAILED, finishedWork().single().state)
        assertTrue(notifications.isEmpty())
    }
}
