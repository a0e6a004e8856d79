package org.nordatra.appusage.superparentchild.data

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import org.nordatra.appusage.superparentchild.R
import unnamed.AppStateStore
import unnamed.LockStatusUseCase
import unnamed.NotificationHelper
import unnamed.SettingsStore
import unnamed.cs2
import unnamed.cud
import unnamed.g36
import unnamed.h36
import unnamed.jud
import unnamed.kud
import unnamed.vj7
import unnamed.wo5
import unnamed.y7e

/**
 * Stops itself when the feature is disabled or the app state is missing, and otherwise after one
 * lock-status update.
 */
internal class UpdateLockStatusService : Service(), cud {

    private val scope: g36 = h36.a(vj7.c())

    private val lockStatusUseCase: LockStatusUseCase by y7e.a(jud.a.b()) {
        // The lookup uses the component's own scope when it implements kud, and otherwise the root
        // scope from getKoin().
        val component: cud = this
        (if (component is kud) component.scope else component.getKoin().h().d())
            .e(LockStatusUseCase::class, null, null)
    }
    private val notificationBuilder: NotificationHelper by y7e.a(jud.a.b()) {
        val component: cud = this
        (if (component is kud) component.scope else component.getKoin().h().d())
            .e(NotificationHelper::class, null, null)
    }
    private val settingsStore: SettingsStore by y7e.a(jud.a.b()) {
        val component: cud = this
        (if (component is kud) component.scope else component.getKoin().h().d())
            .e(SettingsStore::class, null, null)
    }
    private val appStateStore: AppStateStore by y7e.a(jud.a.b()) {
        val component: cud = this
        (if (component is kud) component.scope else component.getKoin().h().d())
            .e(AppStateStore::class, null, null)
    }

    companion object Starter {
        fun start(context: Context) {
            // Started as a foreground service, so onCreate must call startForeground soon after,
            // or the platform treats the start as failed.
            context.startForegroundService(
                Intent(
                    context,
                    UpdateLockStatusService::class.java
                )
            )
        }
    }

    private fun buildNotification(): Notification {
        val notification = notificationBuilder
            .createNotificationBuilder(
                null,
                wo5.getString(this, R.string.app_usage_super_parent_child_notification_update_process_text),
                "",
                "FMK_CHANNEL_NOTIFICATIONS"
            )
            .j(getColor(R.color.static_clear_b_500))
            .c()
        return notification
    }

    private fun loadLockStatus() {
        // The update runs first. The notification is removed and the service stopped only after
        // updateLockStatus returns.
        cs2.d(scope) {
            lockStatusUseCase.updateLockStatus()
            // STOP_FOREGROUND_REMOVE also dismisses the progress notification, so nothing stays
            // shown after the work ends.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        try {
            // Any failure to enter the foreground is swallowed, so onCreate still returns and
            // onStartCommand still runs.
            startForeground(1835, buildNotification())
        } catch (ignored: Throwable) {
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (settingsStore.isEnabled()) {
            if (appStateStore.get() != null) {
                loadLockStatus()
            } else {
                stopSelf()
            }
        } else {
            stopSelf()
        }

        // Not sticky: if the system kills the service, it is not recreated without a new start.
        return Service.START_NOT_STICKY
    }
}
