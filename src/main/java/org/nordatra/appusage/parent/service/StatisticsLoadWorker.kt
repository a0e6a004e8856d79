package org.nordatra.appusage.parent.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ChildControls

/**
 * Loads a child's app statistics in the background while the collect screen tells the parent
 * that they are still being collected (the screen starts it with the child's id): it asks the
 * backend for the child's usage of today, which the statistics keep, and tries again later while
 * the child's phone has reported none. One load a child; a newer start replaces a pending one.
 */
class StatisticsLoadWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params), KoinComponent {

    private val statistics: ChildControls by inject()

    override suspend fun doWork(): Result {
        val childId = inputData.getString(KEY_CHILD_ID) ?: return Result.failure()
        return if (statistics.isChildAllowed(childId)) Result.success() else Result.retry()
    }

    companion object {
        private const val KEY_CHILD_ID = "childId"

        fun start(context: Context, childId: String) {
            WorkManager.getInstance(context).enqueueUniqueWork(
                "STATISTICS_LOAD_$childId",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<StatisticsLoadWorker>()
                    .setInputData(workDataOf(KEY_CHILD_ID to childId))
                    .build()
            )
        }
    }
}
