/*
 * Runs a one-off widget refresh as a foreground service. onCreate tries to enter the foreground
 * with a notification. Each onStartCommand records its start id and launches a main-dispatcher
 * coroutine that loads the widget state through the use case and broadcasts it to the
 * LocationWidget receiver. A job stops the service only if the start id it captured is still the
 * latest, so a newer start keeps the service alive. onDestroy cancels any pending work together
 * with the scope.
 */
package org.nordatra.locationwidget.presentation.service

import android.app.Notification
import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.nordatra.locationwidget.R
import org.nordatra.locationwidget.presentation.LocationWidget
import org.nordatra.tenetds.R as DsR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.Logger
import unnamed.LocationUseCase
import unnamed.PushNotificationFactory
import unnamed.LocationWidgetState as WidgetState
import kotlinx.coroutines.Dispatchers
import kotlin.Lazy

class UpdateWidgetService : Service(), KoinComponent {

    /**
     * Resolved through Koin only when the locationUseCase getter is first read.
     */
    private val locationLazy: Lazy<LocationUseCase> = inject()

    private val notificationHelperLazy: Lazy<PushNotificationFactory> = inject()

    private val notificationHelper: PushNotificationFactory
        get() = notificationHelperLazy.value

    private val locationUseCase: LocationUseCase
        get() = locationLazy.value

    // Scope of the widget update job, cancelled in onDestroy
    private val scope = CoroutineScope(Dispatchers.Main)

    private var updateJob: Job? = null

    /**
     * Start id of the most recent onStartCommand, compared with the id each job captured.
     */
    private var lastStartId = 0

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        try {
            // A failure here is only logged; the service stays created and still handles its start
            // commands.
            startForeground(NOTIFICATION_ID, createForegroundNotification())
        } catch (t: Throwable) {
            Logger.tag("location_widget_debug").log("startforeground fails t = $t")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels an update still loading, so it neither broadcasts nor calls stopSelf after the
        // service is destroyed.
        updateJob?.cancel()
        updateJob = null
        scope.cancel()
    }

    private fun createForegroundNotification(): Notification {
        // Same title, channel and colour as the notification built in
        // UpdateWorker.getForegroundInfo.
        return notificationHelper.buildNotification(
            null,
            getString(R.string.update_location_notification_title),
            "",
            "FMK_CHANNEL_NOTIFICATIONS"
        ).setColor(getColor(DsR.color.saturate_b_500)).build()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lastStartId = startId
        updateWidget()
        // If the process is killed before the job stops the service, the system does not recreate
        // it.
        return START_NOT_STICKY
    }

    private fun updateWidget() {
        // Captured before launch. For example, with starts 1 then 2, job 1 sees lastStartId 2 and
        // leaves the service running, while job 2 stops it.
        val startId = lastStartId
        updateJob = scope.launch {
            try {
                val result = locationUseCase.loadWidgetState()

                // A failure result is only logged here and nothing is retried, unlike
                // UpdateWorker, which returns retry.
                if (result.isSuccess) {
                    val state = result.getOrThrow()
                    Logger.tag("location_widget_debug").log("UpdateWidgetService resultSuccess sendBroadCast widget state = $state")
                    sendStateToWidgetReceiver(state)
                }

                result.exceptionOrNull()?.let { error ->
                    Logger.tag("location_widget_debug").log("UpdateWidgetService resultFailure retry error = $error")
                }

            } catch (e: Exception) {
                Logger.tag("location_widget_debug").error(e, "UpdateWidgetService Error updating widget")
            }
            // Reached after a success, a failure result or a caught exception, so for the latest
            // start the notification is removed and the service stops in each of those cases.
            if (startId == lastStartId) {
                stopForeground(STOP_FOREGROUND_REMOVE)
                // stopSelf(startId) stops the service only when startId is still the most recent
                // id the system delivered.
                stopSelf(startId)
            }
        }
    }

    private fun sendStateToWidgetReceiver(state: WidgetState) {
        Logger.tag("location_widget_debug").log("UpdateWorker sendStateToWidgetReceiver state = $state")
        val intent = Intent(this, LocationWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            putExtra("LOCATION_WIDGET_STATE", state)
        }
        this@UpdateWidgetService.sendBroadcast(intent)
    }

    companion object {

        private const val NOTIFICATION_ID = 2323

    }

}
