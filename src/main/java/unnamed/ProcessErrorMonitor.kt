/*
 * Polls the activity manager every 500 ms for processes that are not responding. It reports the
 * main thread's stack trace when a not-responding entry matches this app's uid. A report is made
 * only when the trace differs from the last one reported, so a long hang is not reported again on
 * every poll. Every entry point returns early when r82.d is true for this class and passes caught
 * throwables to r82.b.
 */
package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

object ProcessErrorMonitor {
    private val appUid = Process.myUid()

    /**
     * A single background thread runs the checks, so runs never overlap and lastReportedError is
     * only touched from that thread.
     */
    private val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var lastReportedError = ""

    @JvmStatic
    @d86
    fun startMonitoring() {
        if (r82.d(ProcessErrorMonitor::class.java)) {
            return
        }
        try {
            // Starts with no delay and repeats every 500 ms; calling this more than once schedules
            // extra polling tasks.
            scheduler.scheduleAtFixedRate(
                checkTask,
                /* initialDelay */ 0,
                /* period */ 500,
                /* unit */ TimeUnit.MILLISECONDS,

                )
        } catch (t: Throwable) {
            r82.b(t, ProcessErrorMonitor::class.java)
        }
    }

    private val checkTask = Runnable {
        if (r82.d(ProcessErrorMonitor::class.java)) {
            return@Runnable
        }
        try {
            val context = zx3.l()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            reportProcessErrors(am)
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            r82.b(e, ProcessErrorMonitor::class.java)
        }
    }

    @JvmStatic
    @d86
    fun reportProcessErrors(am: ActivityManager?) {
        if (r82.d(ProcessErrorMonitor::class.java)) {
            return
        }
        try {
            if (am == null) return

            // A null list means no process is currently in an error state.
            val processesInErrorState = am.processesInErrorState ?: return
            for (processErrorState in processesInErrorState) {
                // Only not-responding entries for this app's own uid count; crashes and other
                // apps' entries are skipped.
                if (processErrorState.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                    && processErrorState.uid == appUid
                ) {
                    val thread = Looper.getMainLooper().thread
                    val stacktrace = tr5.g(thread)
                    // The same stack trace is reported only once, and only when tr5.j also accepts
                    // the thread.
                    if (stacktrace != lastReportedError
                        && tr5.j(thread)
                    ) {
                        lastReportedError = stacktrace
                        lr5.a.a(processErrorState.shortMsg, stacktrace).g()
                    }
                }
            }
        } catch (t: Throwable) {
            r82.b(t, ProcessErrorMonitor::class.java)
        }
    }
}
