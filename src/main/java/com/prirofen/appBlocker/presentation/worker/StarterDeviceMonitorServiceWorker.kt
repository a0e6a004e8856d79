/*
 * Keeps the device monitor service awake through periodic WorkManager runs. schedule enqueues a
 * unique periodic request named by TAG with the KEEP policy, so calling it again leaves an
 * already-queued schedule and its timing unchanged. Each run calls DeviceMonitorService.wakeUp
 * with the application context and TAG.
 */
package com.prirofen.appBlocker.presentation.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.prirofen.appBlocker.presentation.service.DeviceMonitorService
import java.util.concurrent.TimeUnit

class StarterDeviceMonitorServiceWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        DeviceMonitorService.wakeUp(applicationContext, TAG)
        // Success is reported whatever wakeUp did, so WorkManager never retries a run and simply
        // waits for the next period.
        return Result.success()
    }

    companion object {

        private const val TAG = "StarterDeviceMonitorServiceWorker"

        fun schedule(context: Context) {
            val workManager = WorkManager.getInstance(context)
            // Repeat interval of 15 minutes with a 20 minute flex interval
            val taskRequest: PeriodicWorkRequest = PeriodicWorkRequestBuilder<StarterDeviceMonitorServiceWorker>(
                15L, TimeUnit.MINUTES,
                20, TimeUnit.MINUTES,
            )
                .build()
            workManager.enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, taskRequest)
        }
    }
}
