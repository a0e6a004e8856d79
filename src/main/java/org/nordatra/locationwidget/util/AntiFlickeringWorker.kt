/*
 * Keeps one unique WorkManager request pending by scheduling it ten years ahead, to run only while
 * charging. When it runs, doWork reports success without doing any work.
 */
package org.nordatra.locationwidget.util

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

/**
 * No-op worker, enqueued once as unique work with a very long initial delay.
 */
internal class AntiFlickeringWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        return Result.success()
    }

    companion object {
        /**
         * With the KEEP policy, repeated calls leave an already pending request in place, so its
         * delay does not restart.
         */
        fun schedule(context: Context) {
            WorkManager.getInstance(context)
                .enqueueUniqueWork("appWidgetWorkerKeepEnabled", ExistingWorkPolicy.KEEP,
                    OneTimeWorkRequest.Builder(AntiFlickeringWorker::class.java)
                        .setInitialDelay(3650, TimeUnit.DAYS)
                        .setConstraints(Constraints.Builder()
                            .setRequiresCharging(true)
                            .build())
                        .build())
        }
    }

}
