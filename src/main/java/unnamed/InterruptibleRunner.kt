package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

/**
 * Invokes and runs the given [block] in a cancellable way on the given [context] coroutine context.
 *
 * An interruption of the blocking call is rethrown as a [CancellationException].
 */
suspend fun <T> runInterruptible(
    context: CoroutineContext = EmptyCoroutineContext,
    block: () -> T
): T = withContext(context) {
    // This is the context inside withContext, so the job watched is the one running the block.
    runBlockingInterruptibly(coroutineContext, block)
}

private fun <T> runBlockingInterruptibly(
    coroutineContext: CoroutineContext,
    block: () -> T
): T {
    try {
        val blockingCancellable = BlockingContinuation(
            coroutineContext.job
        )
        // Set up before block starts, so the whole blocking call is covered by the job.
        blockingCancellable.initialize()
        try {
            return block()
        } finally {
            // Released in finally, whether block returns or throws.
            blockingCancellable.release()
        }
    } catch (e: InterruptedException) {
        // An InterruptedException from block, initialize or release becomes a
        // CancellationException, with the original kept as its cause.
        throw CancellationException("Blocking call was interrupted due to parent cancellation")
            .initCause(e)
    }
}
