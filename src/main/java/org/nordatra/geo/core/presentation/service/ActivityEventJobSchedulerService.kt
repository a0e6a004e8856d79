/*
 * A JobScheduler job that relays an activity event to MonitoringService. onStartJob copies the
 * KeyActivityId extra from the job into a cached ActionActivityEvent intent, registers the job
 * through attachJob, and binds to MonitoringService with that intent. Once the connection arrives,
 * the same intent is sent through startService and the binding is dropped. onStartJob returns the
 * bind result, so the job counts as still running only when binding succeeded.
 */
package org.nordatra.geo.core.presentation.service

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import geo.common.GeoLog
import geo.common.LogCategory

import unnamed.Geo

@SuppressLint("SpecifyJobSchedulerIdRange")
class ActivityEventJobSchedulerService : JobService(), ServiceConnection {
    /**
     * This is lazy because applicationContext cannot be read in a field initializer, before the
     * service is attached to its context.
     */
    private val actionIntentLazy = lazy {
        Intent(applicationContext, MonitoringService::class.java).apply {
            action = "ActionActivityEvent"
        }
    }
    private val actionIntent get() = actionIntentLazy.value

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        GeoLog.d(LogCategory.TRIGGER, "Activity Event Job connected")
        try {
            // The bind has already brought MonitoringService up. A failure here is only logged,
            // and the binding is still released below.
            applicationContext.startService(actionIntent)
        } catch (e: Exception) {
            GeoLog.e(LogCategory.TRIGGER, "Activity Event Job was unable to start service by ${e.message}")
        }
        applicationContext.unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        GeoLog.d(LogCategory.TRIGGER, "Activity Event Job disconnected")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        GeoLog.d(LogCategory.TRIGGER, "Activity Event Job start job")
        Geo.component().acquire("activity event job")
        Geo.component().attachJob(this, params)
        // The id is written onto the shared intent, so the start command later sent in
        // onServiceConnected carries it. getLong yields 0 when the job extras have no such key.
        actionIntent.putExtra(
            "KeyActivityId",
            params.extras.getLong("KeyActivityId")
        )
        return applicationContext.bindService(actionIntent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Returning false tells JobScheduler not to reschedule a job that was stopped.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        GeoLog.d(LogCategory.TRIGGER, "Activity Event Job stop job")
        return false
    }

    companion object
}
