/*
 * Adapts a plain Executor into a coroutine dispatcher that also serves delays and timeouts. Work
 * runs on the executor. If the executor rejects a task, the coroutine context is cancelled with
 * the rejection as cause and the task moves to the fallback dispatcher. Delays use the executor's
 * own scheduler only when it is a ScheduledExecutorService that accepts the task. Otherwise
 * DefaultDelayExecutor handles them.
 */
package unnamed

import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
internal class ExecutorDispatcher2(val executor: Executor) : CloseableCoroutineContext(), DelayScheduler {
    /**
     * Passes the executor to prepareExecutor before any dispatch or scheduling happens.
     */
    init {
        ExecutorUtils.prepareExecutor(executor)
    }

    private fun reportRejection(context: CoroutineContext, cause: RejectedExecutionException) {
        PermissionChecker.cancel(context, create("The task was rejected", cause))
    }

    /**
     * On rejection, cancels the context and returns null instead of throwing, so callers fall back
     * to DefaultDelayExecutor.
     */
    private fun ScheduledExecutorService.scheduleTask(block: Runnable, context: CoroutineContext, timeMillis: Long): ScheduledFuture<*>? {
        return try {
            schedule(block, timeMillis, TimeUnit.MILLISECONDS)
        } catch (e: RejectedExecutionException) {
            reportRejection(context, e)
            null
        }
    }
    // Shuts down the underlying executor if it is an ExecutorService
    override fun close() {
        (executor as? ExecutorService)?.shutdown()
    }

    /**
     * Equal only when both wrap the very same executor instance; hashCode uses the identity hash
     * to match.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ExecutorDispatcher2) return false
        return other.executor === executor
    }

    override fun hashCode(): Int = System.identityHashCode(executor)

    override fun toString(): String = executor.toString()

    /**
     * For example, an Executor that is not a ScheduledExecutorService casts to null, so
     * scheduledFuture is null and DefaultDelayExecutor resumes the continuation.
     */
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val scheduledExecutorService = executor as? ScheduledExecutorService
        val scheduledFuture = scheduledExecutorService?.scheduleTask(ResumeRunnable(this@ExecutorDispatcher2, continuation), continuation.context, timeMillis)
        if (scheduledFuture != null) {
            PermissionChecker.cancelFutureOnCancellation(continuation, scheduledFuture)
        } else {
            DefaultDelayExecutor.scheduleResumeAfterDelay(timeMillis, continuation)
        }
    }

    /**
     * Follows the same fallback rule as scheduleResumeAfterDelay, wrapping an accepted future as a
     * DisposableFuture handle.
     */
    override fun invokeOnTimeout(timeMillis: Long, block: Runnable, context: CoroutineContext): Disposable3 {
        val scheduledExecutorService = executor as? ScheduledExecutorService
        val scheduledFuture = scheduledExecutorService?.scheduleTask(block, context, timeMillis)
        return if (scheduledFuture != null)
            DisposableFuture(scheduledFuture)
        else
            DefaultDelayExecutor.invokeOnTimeout(timeMillis, block, context)
    }

    /**
     * A rejected block is not dropped: after cancelling the context, it still runs on the fallback
     * dispatcher.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            TaskTracker.current()
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            TaskTracker.current()
            reportRejection(context, e)
            // fall back to the shared dispatcher when the executor rejects the task
            DispatcherRegistry.fallback().dispatch(context, block)
        }
    }
}
