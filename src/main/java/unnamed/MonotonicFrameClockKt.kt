/*
 * Reads the MonotonicFrameClock from the current coroutine context and suspends until it supplies
 * a frame time in nanoseconds, which is passed to a callback whose result is returned.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

/**
 * Throws IllegalStateException when the context holds no clock, so a clock must be installed with
 * withContext before either function runs.
 */
val CoroutineContext.monotonicFrameClock: MonotonicFrameClock
    get() = get(MonotonicFrameClock.Key) ?: error(
        "A MonotonicFrameClock is not available in this CoroutineContext. " +
                "Callers should supply an appropriate MonotonicFrameClock using withContext."
    )

suspend fun <R> withFrameNanos(onFrame: (frameTimeNanos: Long) -> R): R {
    return coroutineContext.monotonicFrameClock.withFrameNanos(onFrame)
}

suspend fun <R> withFrameNanosCompat(onFrame: (frameTimeNanos: Long) -> R): R {
    return coroutineContext.monotonicFrameClock.withFrameNanos { nanos -> onFrame(nanos) }
}
