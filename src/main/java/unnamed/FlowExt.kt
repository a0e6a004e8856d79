package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.retry
import kotlinx.coroutines.launch

@ExperimentalApi
fun <T> Flow<T>.collectWhenStarted(lifecycleOwner: LifecycleOwner, collector: FlowCollector<T>) {
    lifecycleOwner.lifecycleScope.launch {
        // Collection restarts each time the owner reaches STARTED and is cancelled when it drops
        // below it.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect(collector)
        }
    }
}

/** [Flow.collectWhenStarted] in the form the fragments call it, with the flow first. */
@ExperimentalApi
@JvmName("collectFlowWhenStarted")
fun <T> collectWhenStarted(flow: Flow<T>, lifecycleOwner: LifecycleOwner, collector: FlowCollector<T>) =
    flow.collectWhenStarted(lifecycleOwner, collector)

/**
 * A wrapper for request flows that reuses the cached result.
 * Emits the cached value (or [defaultValue]) first, retries the request [retryCount] times
 * with [retryDelay] between attempts on exceptions, and emits the cached value (or [defaultValue])
 * if all attempts fail.
 */
fun <T> createCachedAndRestartableRequestFlow(
    defaultValue: T,
    retryCount: Long = 3,
    retryDelay: Long = 2000,
    block: suspend () -> T
): Flow<T> {
    // Shared by every collection of the returned flow; null means no result is stored yet.
    val cache = AtomicReference<T>(null)
    return kotlinx.coroutines.flow.flow {
        // block() runs on every attempt, but only the first stored result is emitted; later
        // collections see it through onStart.
        if (cache.compareAndSet(null, block())) emit(cache.get())
    }.retry(retryCount) {
        cache.set(null)
        // With the defaults, up to four attempts are made, 2000 ms apart.
        delay(retryDelay)
        true
    }.onStart { emit((cache.get() ?: defaultValue)) }.catch { emit((cache.get() ?: defaultValue)) }
}

/** Collects this flow in [scope] on the given [dispatcher]. */
fun <T> Flow<T>.launchIn(scope: CoroutineScope, dispatcher: CoroutineDispatcher): Job = scope.launch(dispatcher) { collect() }
