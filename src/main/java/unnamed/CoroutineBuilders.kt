/*
 * Thin wrappers over the kotlinx.coroutines builders that pass every argument through unchanged:
 * produceIn calls async and returns its Deferred, launchIn calls launch and returns its Job,
 * runBlocking forwards to the library runBlocking, and withContextRun forwards to withContext.
 * runBlocking and withContextRun bound T by Any, so their blocks must return a non-null value.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

public fun <T> CoroutineScope.produceIn(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> T
): Deferred<T> {
    return async(context, start, block)
}

/**
 * Blocks the calling thread until block finishes, then returns its result or rethrows its
 * exception.
 */
public fun <T: Any> runBlocking(
    context: CoroutineContext = EmptyCoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = kotlinx.coroutines.runBlocking(context, block)

public suspend fun <T : Any> withContextRun(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
): T = withContext(context, block)

public fun CoroutineScope.launchIn(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job {
    return launch(context, start, block)
}
