/*
 * WorkManager counterpart of UpdateWidgetService. doWork loads the widget state through the use
 * case. On success it broadcasts the state to the LocationWidget receiver; on a failure result it
 * asks WorkManager to retry under the request's backoff policy. getForegroundInfo supplies the
 * notification used if WorkManager runs this work in the foreground.
 */
package org.nordatra.locationwidget.presentation.worker

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import org.nordatra.locationwidget.R
import org.nordatra.locationwidget.presentation.LocationWidget
import org.nordatra.tenetds.R as DsR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.Logger
import unnamed.LocationUseCase
import unnamed.PushNotificationFactory
import unnamed.LocationWidgetState as WidgetState
import kotlin.Lazy

class UpdateWorker(
    private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    private val locationLazy: Lazy<LocationUseCase> = inject()

    private val notificationHelperLazy: Lazy<PushNotificationFactory> = inject()

    private val notificationHelper: PushNotificationFactory
        get() = notificationHelperLazy.value

    private val locationUseCase: LocationUseCase
        get() = locationLazy.value

    override suspend fun doWork(): Result {
        // Exceptions thrown rather than returned in the result are not caught, so CoroutineWorker
        // ends the work as a failure instead of retrying it.
        val result = locationUseCase.loadWidgetState()

        return if (result.isSuccess) {
            val state = result.getOrThrow()
            Logger.tag("location_widget_debug").log(" UpdateWorker doWork resultSuccess sendBroadCast widget state = $state")
            sendStateToWidget(state)
            Result.success()
        } else {
            result.exceptionOrNull()?.let { error ->
                Logger.tag("location_widget_debug").log("UpdateWorker doWork resultFailure retry error = $error")
            }
            // Every failure result is retried, with no attempt limit in this method.
            Result.retry()
        }
    }

    override suspend fun getForegroundInfo(): ForegroundInfo {
        Logger.tag("location_widget_debug").log("UpdateWorker getForegroundInfo")
        // Uses notification id 2323, the same value as UpdateWidgetService's NOTIFICATION_ID.
        return ForegroundInfo(
            NOTIFICATION_ID,
            notificationHelper.buildNotification(
                null,
                context.getString(R.string.update_location_notification_title),
                "",
                "FMK_CHANNEL_NOTIFICATIONS"
            ).setColor(context.getColor(DsR.color.saturate_b_500)).build()
        )
    }

    private fun sendStateToWidget(state: WidgetState) {
        Logger.tag("location_widget_debug").log("UpdateWorker sendStateToWidgetReceiver state = $state")
        val intent = Intent(context, LocationWidget::class.java).apply {
            action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // Same action and extra key as UpdateWidgetService, so both senders produce identical
            // broadcasts.
            putExtra("LOCATION_WIDGET_STATE", state)
        }
        context.sendBroadcast(intent)
    }

    companion object {

        private const val NOTIFICATION_ID = 2323

    }

}
