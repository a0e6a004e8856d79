package org.nordatra.support.paywalls.promotions.internal

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.nordatra.app.AppWithBackend
import org.nordatra.app.directWorkerParameters
import org.nordatra.paywalls.common.R
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PromotionType
import java.time.Duration

/**
 * The promotion's reminder: its work request (nothing in the first commit queues it, so the test
 * runs the request its companion builds) runs the worker, which posts the promotion's notification
 * where the app may post notifications, and fails where it may not.
 */
@RunWith(RobolectricTestRunner::class)
class PromoNotificationWorkerTest {

    @get:Rule
    val backend = AppWithBackend()
    private val notifications get() =
        shadowOf(backend.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    // WorkManager keeps the first test's application for the whole JVM: the worker runs by hand, on this test's
    // application, with the input its companion's request carries.
    private fun runQueuedPromotion(): ListenableWorker.Result {
        val request = PromoNotificationWorker.createWorkRequest(PromotionType.INTRODUCTORY_LIMITED, Duration.ZERO)
        return runBlocking { PromoNotificationWorker(backend.app, directWorkerParameters(request.workSpec.input)).doWork() }
    }

    @Test
    fun theQueuedPromotionPostsItsNotification() {
        shadowOf(backend.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)

        assertEquals(ListenableWorker.Result.success(), runQueuedPromotion())
        val posted = notifications.single()
        assertEquals(
            backend.app.getString(R.string.paywalls_promotions_notification_introductory_limited_title),
            posted.extras.getString(Notification.EXTRA_TITLE)
        )
    }

    @Test
    fun withoutTheNotificationPermissionTheWorkFailsAndNothingIsPosted() {
        shadowOf(backend.app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)

        assertEquals(ListenableWorker.Result.failure(), runQueuedPromotion())
        assertTrue(notifications.isEmpty())
    }
}
