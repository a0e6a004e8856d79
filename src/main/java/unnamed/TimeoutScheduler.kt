/*
 * Stops work for a token once a timeout passes (90 minutes by default) unless the token is
 * cancelled first. schedule keeps one Runnable per token in a map under a lock and hands it to the
 * scheduler; cancel takes it out of the map and cancels that Runnable with the scheduler.
 */
package unnamed

import java.util.concurrent.TimeUnit

class TimeoutScheduler @JvmOverloads constructor(
    private val runnableScheduler: Scheduler,
    private val launcher: WorkController,
    private val timeoutMs: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock = Any()
    private val pendingTokens = mutableMapOf<ChildIdHolder, Runnable>()

    private fun runExpired(token: ChildIdHolder) {
        launcher.stopWork(token, 3)
    }

    fun cancel(token: ChildIdHolder) {
        synchronized(lock) {
            pendingTokens.remove(token)
        }?.let { runnableScheduler.cancel(it) }
    }

    fun schedule(token: ChildIdHolder) {
        val runnable = Runnable { runExpired(token) }
        synchronized(lock) {
            pendingTokens[token] = runnable
        }
        runnableScheduler.scheduleWithDelay(timeoutMs, runnable)
    }
}
