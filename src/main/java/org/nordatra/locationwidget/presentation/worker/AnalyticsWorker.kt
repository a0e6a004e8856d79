/*
 * Reports widget added, clicked and removed events to SubscriptionAnalytics from background work.
 * The companion's track functions pick an event name and, for clicks, a click action derived from
 * the deeplink. scheduleEvent packs these into input data and enqueues a one-time WorkManager
 * request that waits for a network connection. doWork later reads the same keys back and passes
 * them to trackEvent. Callers need only a Context, because WorkManager constructs the worker.
 */
package org.nordatra.locationwidget.presentation.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import kotlin.Lazy
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.deeplink.Deeplink
import unnamed.SubscriptionAnalytics

class AnalyticsWorker(
    appContext: Context,
    params: WorkerParameters
) : CoroutineWorker(appContext, params), KoinComponent {

    private val analyticsLazy: Lazy<SubscriptionAnalytics> = inject()

    private val analytics: SubscriptionAnalytics
        get() = analyticsLazy.value

    override suspend fun doWork(): Result {
        // Without an event name the work fails instead of sending an empty event. The click action
        // is absent for added and removed events and reaches trackEvent as null.
        val callerName = inputData.getString(CALLER_NAME_DATA_KEY) ?: return Result.failure()
        val clickAction = inputData.getString(CLICK_ACTION_DATA_KEY)

        analytics.trackEvent(callerName, clickAction)
        return Result.success()
    }

    companion object {
        private const val CALLER_NAME_DATA_KEY = "CALLER_NAME_DATA_KEY"
        private const val CLICK_ACTION_DATA_KEY = "CLICK_ACTION_DATA_KEY"
        private const val ANALYTICS_ADDED = "geo_widget_added"
        private const val ANALYTICS_CLICKED = "geo_widget_clicked"
        private const val ANALYTICS_REMOVED = "geo_widget_removed"
        private const val BUY_PREMIUM_DATA_VALUE = "paywall"
        private const val SAFE_ZONE_DATA_VALUE = "safeZone"
        private const val OPEN_LOCATION_DATA_VALUE = "open"

        fun trackWidgetAdded(context: Context) {
            scheduleEvent(
                context = context,
                eventName = ANALYTICS_ADDED
            )
        }

        fun trackWidgetClicked(context: Context, deeplink: Deeplink?) {
            scheduleEvent(
                context = context,
                eventName = ANALYTICS_CLICKED,
                clickAction = deeplink.deeplinkToName()
            )
        }

        fun trackWidgetRemoved(context: Context) {
            scheduleEvent(
                context = context,
                eventName = ANALYTICS_REMOVED
            )
        }

        /**
         * A null deeplink, or any kind other than Paywall or CreatePlace, maps to "open". For
         * example, trackWidgetClicked(context, null) sends clickAction "open".
         */
        private fun Deeplink?.deeplinkToName(): String {
            return when (this) {
                is Deeplink.Child.Paywall -> BUY_PREMIUM_DATA_VALUE
                is Deeplink.Child.CreatePlace -> SAFE_ZONE_DATA_VALUE
                else -> OPEN_LOCATION_DATA_VALUE
            }
        }

        private fun scheduleEvent(context: Context, eventName: String, clickAction: String? = null) {
            // The click-action pair is spread in only when clickAction is non-null, so added and
            // removed events carry just the event-name key.
            val inputData = workDataOf(
                CALLER_NAME_DATA_KEY to eventName,
                *clickAction?.let { arrayOf(CLICK_ACTION_DATA_KEY to it) } ?: emptyArray()
            )

            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val workRequest = OneTimeWorkRequestBuilder<AnalyticsWorker>()
                .setConstraints(constraints)
                .setInputData(inputData)
                .build()

            // The work is enqueued as plain, non-unique work, so every call is delivered as its
            // own event, including repeated clicks.
            WorkManager.getInstance(context).enqueue(workRequest)
        }


    }
}
