package org.nordatra.geo.core.presentation.worker

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import geo.common.GeoLog
import geo.common.LogCategory
import org.nordatra.geo.core.presentation.service.MonitoringService

/**
 * Hands an action that a receiver caught to MonitoringService: the receiver queues it here (a broadcast may not
 * start a foreground service itself), and the worker starts the service with the action and its values as extras.
 */
class MonitoringWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val action = inputData.getString(KEY_ACTION) ?: return Result.failure()
        val intent = Intent(applicationContext, MonitoringService::class.java).setAction(action)
        inputData.keyValueMap.forEach { (key, value) ->
            when (value) {
                is Double -> intent.putExtra(key, value)
                is Long -> intent.putExtra(key, value)
                is String -> if (key != KEY_ACTION) intent.putExtra(key, value)
            }
        }
        return try {
            ContextCompat.startForegroundService(applicationContext, intent)
            Result.success()
        } catch (e: Exception) {
            GeoLog.e(LogCategory.TRIGGER, "Monitoring worker was unable to start service by ${e.message}")
            Result.failure()
        }
    }

    companion object {
        const val TAG = "MonitoringWorker"
        private const val KEY_ACTION = "KeyAction"

        /** Queues [action] with its [values] (doubles, longs or texts) for MonitoringService. */
        fun enqueueAction(context: Context, action: String, vararg values: Pair<String, Any>) {
            val data = Data.Builder().putAll(values.toMap()).putString(KEY_ACTION, action).build()
            val request = OneTimeWorkRequestBuilder<MonitoringWorker>()
                .setInputData(data)
                .addTag(TAG)
                .build()
            WorkManager.getInstance(context).enqueue(request)
        }
    }
}
