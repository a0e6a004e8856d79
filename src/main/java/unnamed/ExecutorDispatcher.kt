package unnamed

import kotlin.coroutines.CoroutineContext

/**
 * When [dispatch] occurs it just redirects a call to the [scheduler].
 */
open class ExecutorDispatcher(
    private val corePoolSize: Int,
    private val maxPoolSize: Int,
    private val idleWorkerKeepAliveNs: Long,
    private val schedulerName: String,
): CloseableCoroutineContext() {
    /**
     * Created eagerly from the constructor's pool settings.
     */
    private var scheduler = createScheduler()
    private fun createScheduler() =
        CoroutineScheduler(corePoolSize, maxPoolSize, idleWorkerKeepAliveNs, schedulerName)

    /**
     * The current implementation of this dispatcher ignores the value of the [context] parameter,
     * always scheduling [block] on this dispatcher's thread pool.
     */
    override fun dispatch(context: CoroutineContext, block: Runnable): Unit =
        scheduler.dispatch(block)

    /**
     * Lets callers pass a TaskContext and choose tail dispatch, whereas dispatch passes no
     * tailDispatch flag.
     */
    internal fun dispatchTail(block: Runnable, taskContext: TaskContext, tailDispatch: Boolean) {
        scheduler.dispatch(block, taskContext, tailDispatch)
    }

    /**
     * Unlike dispatch, passes tailDispatch = true, so the yielding task runs after the others.
     */
    override fun dispatchYield(context: CoroutineContext, block: Runnable): Unit =
        scheduler.dispatch(block, tailDispatch = true)
}
