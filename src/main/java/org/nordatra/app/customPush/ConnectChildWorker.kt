/*
 * Schedules and shows a one-time WorkManager reminder that opens the app store link while the
 * parent has no connected child. The companion queues the work: start aims at the evening and goes
 * ahead only with the flag enabled and an empty child list, while scheduleAfterHours uses a fixed
 * delay for remind-later. Both enqueue under the unique name "CONNECT_CHILD_WORK" with REPLACE, so
 * one pending reminder replaces another. doWork posts notification 228 and then calls start for
 * the next evening.
 */
package org.nordatra.app.customPush

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.nordatra.app.fcm.PushUtils
import org.nordatra.family.parent.ChildrenInteractor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.AppNotification
import unnamed.NotificationBuilder
import unnamed.NotificationCanceller
import unnamed.PendingIntentFlags
import unnamed.StoreLinks
import unnamed.agreementFlow

internal class ConnectChildWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object : KoinComponent {

        private val childListLazy: Lazy<ChildrenInteractor> = inject()
        // The reminder's flag is the accepted agreement: until then nothing is scheduled.
        private fun getFeatureFlag(): agreementFlow = agreementFlow

        private fun getChildList(): ChildrenInteractor = childListLazy.value

        /**
         * Returns the delay to the next evening slot: before 19:00 the target is 21:00 today, from
         * 19:00 to 20:59 it is 22:00 today, and from 21:00 on it is 21:00 tomorrow. Only the
         * minute is zeroed, so seconds carry over: at 14:30:15 the target is 21:00:15, a delay of
         * 6 h 30 min.
         */
        private fun getMillisUntilEvening(): Long {
            val today = Calendar.getInstance()
            today.timeZone = TimeZone.getDefault()

            val hour = today.get(Calendar.HOUR_OF_DAY)
            if (hour >= 19) {
                if (hour < 21) {
                    today.set(Calendar.HOUR_OF_DAY, 22)
                } else {
                    // Adding the day lets Calendar roll over month and year ends; at 21:05 the
                    // delay comes to about 23 h 55 min.
                    today.add(Calendar.DAY_OF_YEAR, 1)
                    today.set(Calendar.HOUR_OF_DAY, 21)
                }
            } else {
                today.set(Calendar.HOUR_OF_DAY, 21)
            }
            today.set(Calendar.MINUTE, 0)
            return today.timeInMillis - Calendar.getInstance().timeInMillis
        }

        /**
         * Turns hour into milliseconds, so 2 becomes 7,200,000 ms, and replaces whatever start
         * queued under the same name.
         */
        fun scheduleAfterHours(context: Context, hour: Long) {
            if (!getFeatureFlag().isEnabled) return

            val pushWorker = OneTimeWorkRequestBuilder<ConnectChildWorker>()
                .setInitialDelay(TimeUnit.HOURS.toMillis(hour), TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                "CONNECT_CHILD_WORK",
                ExistingWorkPolicy.REPLACE,
                pushWorker
            )
        }

        fun start(context: Context) {
            if (!getFeatureFlag().isEnabled) return
            // A parent who already has a child gets nothing new queued, and work queued earlier
            // under this name is left as it is.
            if (getChildList().getChildren().isNotEmpty()) return
            val pushWorker = OneTimeWorkRequestBuilder<ConnectChildWorker>()
                .setInitialDelay(getMillisUntilEvening(), TimeUnit.MILLISECONDS)
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                "CONNECT_CHILD_WORK",
                ExistingWorkPolicy.REPLACE,
                pushWorker
            )
        }

    }

    private val pushSenderLazy: Lazy<NotificationBuilder> = inject()
    private fun getPushSender(): NotificationBuilder = pushSenderLazy.value

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun createActivityIntent(): PendingIntent {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(StoreLinks.withUtmSource("push"))
        }

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching PendingIntent and refreshes
        // its data.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun createRemindLaterIntent(): PendingIntent {
        val intent = Intent(context, RemindLaterReceiver::class.java).apply {
            action = "EXTRA_ACTION_LATE"
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }

        // FLAG_CANCEL_CURRENT voids the remind-later PendingIntent made for an earlier reminder,
        // so that reminder's button no longer fires.
        return PendingIntent.getBroadcast(
            context,
            365,
            intent,
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    override fun doWork(): Result {
        if (agreementFlow.isAccepted()) {
            val notification = AppNotification.BrowserImageNotification(
                null,
                createActivityIntent(),
                createRemindLaterIntent()
            )
            // RemindLaterReceiver and the else branch cancel this same id 228. start then queues
            // the next evening's reminder, so the reminder repeats each day until a child appears
            // or the flag is off.
            PushUtils.showNotification(228, getPushSender().build(notification))
            start(context)
        } else {
            // Without the agreement the previous reminder is cleared. A shown reminder replaces it
            // itself (showNotification cancels the id before posting), so the cancel queued on the
            // main thread cannot land after the new reminder and hide it.
            NotificationCanceller.cancelNotificationAsync(228)
        }
        return Result.success()
    }

}
