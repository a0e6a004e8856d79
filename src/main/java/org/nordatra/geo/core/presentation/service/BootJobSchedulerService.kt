/*
 * A JobScheduler job that sends an ActionBoot command to MonitoringService. At start it takes an
 * acquire under the "boot job" tag, registers the job and its parameters through attachJob, and
 * binds to MonitoringService. Once connected, it sends the same intent through startService and
 * unbinds. The bind result is returned, so the job stays running only if binding succeeded.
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
class BootJobSchedulerService : JobService(), ServiceConnection {
    /**
     * This is lazy because applicationContext is not available while the service is being
     * constructed.
     */
    private val actionIntentLazy = lazy {
        Intent(applicationContext, MonitoringService::class.java).apply {
            action = "ActionBoot"
        }
    }
    private val actionIntent get() = actionIntentLazy.value

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        GeoLog.d(LogCategory.TRIGGER, "Boot Job connected")
        try {
            applicationContext.startService(actionIntent)
        } catch (e: Exception) {
            GeoLog.e(LogCategory.TRIGGER, "Boot Job was unable to start service by ${e.message}")
        }
        // Unbinding happens whether or not startService threw, so the binding lasts only for this
        // callback.
        applicationContext.unbindService(this)
    }

    override fun onServiceDisconnected(name: ComponentName) {
        GeoLog.d(LogCategory.TRIGGER, "Boot Job disconnected")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        GeoLog.d(LogCategory.TRIGGER, "Boot Job start job")
        Geo.component().acquire("boot job")
        Geo.component().attachJob(this, params)
        return applicationContext.bindService(actionIntent, this, Context.BIND_AUTO_CREATE)
    }

    /**
     * Returning false means a stopped job is not rescheduled.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        GeoLog.d(LogCategory.TRIGGER, "Boot Job stop job")
        return false
    }

    companion object
}
