package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Keeps at most one action running: while one is active, a new call either
 * waits for the running one or is queued after it, depending on the strategy.
 */
internal class ActionUnparallelizer<T>(private val scope: CoroutineScope) {
    private val mutex = Mutex()
    private var job: Deferred<Result<T>>? = null

    suspend fun run(
        launchStrategy: ExecutionMode = ExecutionMode.IGNORE_IF_ALREADY_STARTED,
        action: suspend () -> Result<T>
    ): Result<T> {
        // The check and the swap of job happen under the mutex, so two callers cannot both start
        // an action. The await runs after the lock is released.
        return mutex.withLock {
            val job = job
            if (job != null && job.isActive) {
                when (launchStrategy) {
                    ExecutionMode.SCHEDULE -> {
                        // The chained job becomes the tracked one, so a third caller queues after
                        // this one.
                        scope.async { job.await(); action() }.also { this.job = it }
                    }
                    ExecutionMode.IGNORE_IF_ALREADY_STARTED -> {
                        // The caller gets the running job's result, and its own action never runs.
                        job
                    }
                }
            } else {
                scope.async { action() }.also { this.job = it }
            }
        }.await()
    }
}
