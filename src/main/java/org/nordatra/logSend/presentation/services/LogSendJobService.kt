/*
 * Runs a log upload as a JobScheduler job. onStartJob sends the logs named by the job extras on
 * the IO scheduler and reports each result to UserLogsAnalytics. Its callbacks then call
 * jobFinished, asking for a reschedule only after a final failure. onStopJob disposes the running
 * upload, and createJobInfoBuilder supplies the job id and the component.
 */
package org.nordatra.logSend.presentation.services

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.LogSender
import unnamed.UserLogsAnalytics

internal class LogSendJobService : JobService(), KoinComponent {
    private var jobDisposable: Disposable? = null
    private var lastErrorMessage: String? = null
    private val logSender: LogSender by inject()
    private val userLogsAnalytics: UserLogsAnalytics by inject()

    override fun onStartJob(params: JobParameters?): Boolean {
        // If params or its extras are missing, the request id here is -1 and the path below is
        // empty.
        val requestId = params?.extras?.getInt("requestId", -1) ?: -1
        val path = params?.extras?.getString("pathKey", "").orEmpty()
        jobDisposable = logSender.sendLogs(requestId, path)
            .subscribeOn(Schedulers.io())
            .retry(3) {
                // The stream resubscribes up to three times. A failure is reported only when its
                // message differs from the previous one, so identical repeated errors are logged
                // once.
                if (it.message != lastErrorMessage) {
                    userLogsAnalytics.logPostResult(requestId, it)
                }
                lastErrorMessage = it.message
                true
            }
            .doOnComplete {
                userLogsAnalytics.logPostResult(requestId, null)
                jobFinished(params, false)
            }
            .doOnError {
                userLogsAnalytics.logPostResult(requestId, it)
                jobFinished(params, true /* will reschedule */)
            }
            .subscribe({ }, { })

        // Returning true keeps the job running until the callbacks above call jobFinished.
        return true
    }

    override fun onStopJob(params: JobParameters?): Boolean {
        jobDisposable?.dispose()
        jobDisposable = null
        return true
    }

    companion object {
        fun createJobInfoBuilder(context: Context): JobInfo.Builder {
            val serviceName = ComponentName(context, LogSendJobService::class.java)
            return JobInfo.Builder(1001, serviceName)
                .setOverrideDeadline(1000L)
        }
    }
}
