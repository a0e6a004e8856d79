/*
 * Runs a short foreground job that calls LockStatusUseCase.updateLockStatus and then stops itself.
 * Starter.start launches it through startForegroundService, and onCreate immediately puts it in
 * the foreground with a notification. onStartCommand runs the update only when
 * settingsStore.isEnabled() is true and appStateStore.get() is non-null; otherwise it stops at
 * once. loadLockStatus runs the update on an IO coroutine, then removes the notification and stops
 * the service. onDestroy cancels that coroutine scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.appusage.superparentchild.data

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools
import org.nordatra.appusage.superparentchild.R
import unnamed.AppStateStore
import unnamed.LockStatusUseCase
import unnamed.NotificationHelper

internal class UpdateLockStatusService : Service(), KoinComponent {

    /**
     * This scope is cancelled in onDestroy, so an update still running when the service is
     * destroyed is cancelled with it.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Each of the four dependencies is resolved from Koin on first access: from the component's
     * own scope if it is a KoinScopeComponent, otherwise from the root scope. This one is first
     * read inside the IO coroutine.
     */
    private val lockStatusUseCase: LockStatusUseCase by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(LockStatusUseCase::class, null, null)
    }
    private val notificationBuilder: NotificationHelper by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(NotificationHelper::class, null, null)
    }
    private val settingsStore: SettingsStore by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(SettingsStore::class, null, null)
    }
    private val appStateStore: AppStateStore by lazy(KoinPlatformTools.defaultLazyMode()) {
        val component: KoinComponent = this
        (if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope)
            .get(AppStateStore::class, null, null)
    }

    companion object Starter {
        fun start(context: Context) {
            // After a startForegroundService call, Android expects the service to call
            // startForeground soon afterwards, which onCreate does.
            context.startForegroundService(
                Intent(
                    context,
                    UpdateLockStatusService::class.java
                )
            )
        }
    }

    private fun buildNotification(): Notification {
        // The title comes from a string resource and the colour from a colour resource. The
        // channel is passed by its name as it stands.
        val notification = notificationBuilder
            .createNotificationBuilder(
                null,
                ContextCompat.getString(this, R.string.app_usage_super_parent_child_notification_update_process_text),
                "",
                "FMK_CHANNEL_NOTIFICATIONS"
            )
            .setColor(getColor(R.color.static_clear_b_500))
            .build()
        return notification
    }

    private fun loadLockStatus() {
        // The stop calls run only after updateLockStatus returns normally, so the foreground
        // notification stays visible for the whole update.
        scope.launch {
            lockStatusUseCase.updateLockStatus()
            // STOP_FOREGROUND_REMOVE removes the notification as well as leaving the foreground
            // state.
            stopForeground(Service.STOP_FOREGROUND_REMOVE)
            stopSelf()
        }
    }

    /**
     * Returning null means clients cannot bind; the service is only ever started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()

        try {
            // Any failure to enter the foreground is logged and not rethrown, so onCreate still
            // returns and onStartCommand still runs.
            startForeground(1835, buildNotification())
        } catch (ignored: Throwable) {
            Log.e("UpdateLockStatusService", "startForeground failed", ignored)
        }
    }

    override fun onDestroy() {
        // Cancelling before super.onDestroy stops any pending updateLockStatus call on the IO
        // scope.
        scope.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Both checks must pass before an update runs. For example, if the store is enabled but
        // appStateStore.get() returns null, the service stops without launching a coroutine. If
        // the service is started again while running, each start launches another update, and
        // whichever finishes first calls stopSelf for the whole service.
        if (settingsStore.isEnabled()) {
            if (appStateStore.get() != null) {
                loadLockStatus()
            } else {
                stopSelf()
            }
        } else {
            stopSelf()
        }

        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // another start request arrives.
        return Service.START_NOT_STICKY
    }
}
