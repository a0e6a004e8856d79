/*
 * Schedules and runs a one-off delayed background job. The job checks the interactor for a
 * discount, marks it as notified, posts a notification and records an analytics event. start
 * enqueues the request under one fixed unique name with REPLACE, so a second call cancels any
 * pending run and restarts the delay. The three collaborators come from Koin and are resolved
 * lazily on first use in doWork.
 */
package org.nordatra.sound_around.parent.service

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.notifications.common.CustomNotificationFactory
import org.nordatra.notifications.parent.ParentNotificationType
import org.nordatra.sound_around.parent.api.SecondPackDiscountInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SecondPackDiscountWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val secondPackDiscountInteractor: SecondPackDiscountInteractor by inject()
    private val customNotificationFactory: CustomNotificationFactory by inject()
    private val analyticsTracker: AnalyticsTracker by inject()

    override suspend fun doWork(): Result {
        // With no discount the run ends as a failure, so nothing is posted or tracked; WorkManager
        // does not retry a failed result.
        if (!secondPackDiscountInteractor.hasDiscount()) {
            return Result.failure()
        }

        // This runs before the notification is built, so it still happens when the factory returns
        // null below.
        secondPackDiscountInteractor.notifyHasDiscount()

        val notification = customNotificationFactory.create(ParentNotificationType.SecondPackDiscount())
        if (notification == null) {
            return Result.failure()
        }

        val notificationManager = NotificationManagerCompat.from(applicationContext)
        // The id is fixed, so each post replaces any earlier notification shown under it.
        notificationManager.notify(NOTIFICATION_ID, notification)

        analyticsTracker.track(AnalyticsEvent.Empty("minute_package_discount_push_sent", true, true))

        return Result.success()
    }

    companion object {
        private const val NOTIFICATION_ID = 42
        private const val WORK_NAME = "SecondPackDiscountWorker"

        /**
         * days is the initial delay in whole days; for example, start(context, 3) runs doWork
         * about three days later unless start is called again first.
         */
        fun start(context: Context, days: Long) {
            val workRequest = OneTimeWorkRequest.Builder(SecondPackDiscountWorker::class.java)
                .setInitialDelay(days, TimeUnit.DAYS)
                .build()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    WORK_NAME,
                    ExistingWorkPolicy.REPLACE,
                    workRequest
                )
        }
    }

}
