/*
 * Posts one promotional notification after a scheduled delay through WorkManager.
 * createWorkRequest stores the promotion type's name in the input data and tags the request by
 * type, doWork reads that name back, builds the notification through the injected builder and
 * posts it under one fixed ID, and cancelPromotion drops pending work for a type by the same tag.
 * Enqueuing the built request is left to the caller.
 */
package org.nordatra.support.paywalls.promotions.internal

import android.Manifest
import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import org.nordatra.paywalls.common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.base.resourceProvider.ResourcesProvider as ResourceSource
import unnamed.AppNotification
import unnamed.NotificationBuilder
import unnamed.PromotionType
import java.time.Duration

internal class PromoNotificationWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params), KoinComponent {

    private val notificationHelper: NotificationBuilder by inject()
    private val resourceSource: ResourceSource by inject()

    override suspend fun doWork(): Result {
        // A request built without the key fails the work instead of posting anything.
        val promotionTypeString = inputData.getString(PROMOTION_TYPE_KEY) ?: return Result.failure()
        // valueOf throws if the stored name matches no PromotionType constant, for example after a
        // constant is renamed while work is still queued.
        val promotionType = PromotionType.valueOf(promotionTypeString)

        // The notification's type is the promotion type, but the title and description are always
        // the introductory limited text.
        val contentData = AppNotification.TextNotification(
            title = resourceSource.getString(R.string.paywalls_promotions_notification_introductory_limited_title),
            subtitle = resourceSource.getString(R.string.paywalls_promotions_notification_introductory_limited_description),
            notificationType = promotionType.name,
        )

        // If the builder returns null, the work ends as a failure and nothing is posted.
        val notification = notificationHelper.build(contentData)
            ?: return Result.failure()

        val isSuccess = showNotification(notification)
        return if (isSuccess) Result.success() else Result.failure()
    }

    private fun showNotification(notification: Notification): Boolean {
        val manager = NotificationManagerCompat.from(applicationContext)

        // From API 33 posting needs the POST_NOTIFICATIONS runtime permission; without it the
        // method returns false and doWork reports failure. Older versions post without a check.
        return if (Build.VERSION.SDK_INT >= 33) {
            val hasPermission = ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED
            if (hasPermission) {
                // All promotion types share one ID, so cancelling first leaves at most one
                // promotional notification on screen and the newest replaces any earlier one.
                manager.cancel(NOTIFICATION_ID)
                manager.notify(NOTIFICATION_ID, notification)
                true
            } else false
        } else {
            manager.cancel(NOTIFICATION_ID)
            manager.notify(NOTIFICATION_ID, notification)
            true
        }
    }

    companion object {

        /**
         * Fixed ID shared by every promotion type; see showNotification.
         */
        private const val NOTIFICATION_ID = -1217213737

        private const val PROMOTION_TYPE_KEY: String = "NOTIFICATION_PROMOTION_TYPE_KEY"
        private const val PROMOTION_TYPE_TAG_PREFIX: String = "PROMOTION_TYPE_TAG_PREFIX_"

        /**
         * Builds a one-shot request that runs after the given delay; its input data key must match
         * the one doWork reads, and its tag is what cancelPromotion matches on.
         */
        fun createWorkRequest(
            promotionType: PromotionType,
            delay: Duration,
        ): OneTimeWorkRequest {
            return OneTimeWorkRequest.Builder(PromoNotificationWorker::class.java)
                .setInputData(workDataOf(PROMOTION_TYPE_KEY to promotionType.name))
                .addTag(promotionType.tagName())
                .setInitialDelay(delay)
                .build()
        }

        /**
         * Cancels all work tagged for this type through WorkManager; it does not touch a
         * notification that has already been posted.
         */
        fun cancelPromotion(
            context: Context,
            promotionType: PromotionType,
        ) {
            val workManager = WorkManager.getInstance(context)
            workManager.cancelAllWorkByTag(promotionType.tagName())
        }

        /**
         * Produces the per-type tag, for a type named X giving "PROMOTION_TYPE_TAG_PREFIX_X", so
         * cancelling one type leaves work for other types in place.
         */
        private fun PromotionType.tagName(): String {
            return "$PROMOTION_TYPE_TAG_PREFIX$name"
        }
    }
}
