package org.nordatra.signal.parent.internal.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.fcm.PushUtils
import unnamed.AppNotification
import unnamed.NotificationBuilder
import java.util.concurrent.TimeUnit

/**
 * Reminds the parent, some hours before the free unlimited signals end, that they are still on
 * (SignalInternalInteractorImpl schedules it when the signal's onboarding gives them).
 */
class SignalFreeUnlimWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    private val notificationBuilder: NotificationBuilder by inject()

    override suspend fun doWork(): Result {
        val notification = notificationBuilder.build(AppNotification.SignalFreeUnlimReminder)
            ?: return Result.failure()
        PushUtils.showNotification(NOTIFICATION_ID, notification)
        return Result.success()
    }

    companion object {
        private const val WORK_NAME = "SignalFreeUnlimWorker"
        private const val NOTIFICATION_ID = 0x5349474e

        /** Shows the reminder [delaySeconds] from now; a later call replaces one still waiting. */
        fun schedule(context: Context, delaySeconds: Long) {
            val request = OneTimeWorkRequest.Builder(SignalFreeUnlimWorker::class.java)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
