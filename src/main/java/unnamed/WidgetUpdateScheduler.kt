package unnamed

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import org.nordatra.locationwidget.presentation.worker.UpdateWorker

/**
 * The location widget's update scheduler: a confirmed update runs UpdateWorker once (an update
 * already waiting is kept); a dismissed one is cancelled, so that the next request starts afresh.
 */
class WidgetUpdateScheduler(private val context: Context) : PaywallListener {

    override fun onConfirm() {
        val request = OneTimeWorkRequestBuilder<UpdateWorker>()
            .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
            .build()
        WorkManager.getInstance(context).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.KEEP, request)
    }

    override fun onDismiss() {
        WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
    }

    private companion object {
        const val WORK_NAME = "location_widget_update"
    }
}
