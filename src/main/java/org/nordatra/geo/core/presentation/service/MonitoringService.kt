/*
 * A foreground service that maps each incoming intent to a command with MonitoringCommandMapper
 * and passes it, with its startId, to the component's handleCommand. It tries to go foreground in
 * both onCreate and onStartCommand, and a flag skips the call once it has succeeded. It holds an
 * acquire under the "monitoring service" tag until onDestroy, which also removes the notification.
 */
package org.nordatra.geo.core.presentation.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder

import geo.common.GeoLog
import geo.common.LogCategory
import geo.common.MonitoringCommandMapper

import unnamed.Geo

class MonitoringService : Service() {
    /**
     * The mapper is created on first use, and map receives the intent as delivered, which may be
     * null.
     */
    private val monitoringState by lazy { MonitoringCommandMapper() }

    private var isForeground = false

    private fun startForegroundIfNeeded() {
        // A failed startForeground leaves the flag false, so the next onStartCommand tries again.
        if (isForeground) return
        try {
            startForeground(
                Geo.component().notificationProvider().notificationId,
                Geo.component().notificationProvider().createNotification()
            )
            isForeground = true
            GeoLog.i(LogCategory.TRIGGER, "Monitoring service started foreground successfully")
        } catch (e: Exception) {
            GeoLog.e(LogCategory.TRIGGER, "Monitoring service start foreground was failed: ${e.message}")
        }
    }

    override fun onBind(intent: Intent?): IBinder {
        GeoLog.d(LogCategory.TRIGGER, "Monitoring service was bounded")
        // A plain Binder carries no interface. Binding only creates or keeps the service, as the
        // job services do before they call startService.
        return Binder()
    }

    override fun onCreate() {
        super.onCreate()
        GeoLog.d(LogCategory.TRIGGER, "Monitoring service created")
        startForegroundIfNeeded()
        Geo.component().acquire("monitoring service")
    }

    override fun onDestroy() {
        super.onDestroy()
        GeoLog.d(LogCategory.TRIGGER, "Monitoring service destroyed")
        stopForeground(STOP_FOREGROUND_REMOVE)
        Geo.component().release("monitoring service")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForegroundIfNeeded()
        GeoLog.i(LogCategory.TRIGGER, "Monitoring service received command with id $startId")
        Geo.component().handleCommand(
            monitoringState.map(intent),
            this,
            startId
        )
        // START_NOT_STICKY: if the process is killed, the service is not recreated until a new
        // start intent arrives.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        GeoLog.d(LogCategory.TRIGGER, "Monitoring service was unbounded")
        return super.onUnbind(intent)
    }

    companion object
}
