/*
 * Adds extension functions to the reactive types en1, sb7, ed8 and qjb. They set the scheduler a
 * stream runs and reports on, and poll a completable on a 100 ms tick. They also turn completables
 * and maybes into suspend functions and add retry and error mapping. TickDecisionMapper turns each
 * tick's elapsed time and completion state into a keep-waiting flag for pollUntilComplete.
 */
package unnamed

import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private val TICK_MILLIS = TimeUnit.MILLISECONDS.toMillis(100)
private val MIN_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(1)
/**
 * Equals 2500 ms: 1000 ms plus 1500 ms.
 */
private val MAX_DELAY_MILLIS = MIN_DELAY_MILLIS + TimeUnit.MILLISECONDS.toMillis(1500)

fun en1.observeOnMainCompletable(): en1 =
    this.H(pya.c())
        .w(ok.a())

fun <T> sb7<T>.observeOnMainMaybe(): sb7<T> =
    this.x(pya.c())
        .t(ok.a())

fun <T> ed8<T>.observeOnMainObservable(): ed8<T> =
    this.L0(pya.c())
        .o0(ok.a())

fun <T> qjb<T>.observeOnMainSingle(): qjb<T> =
    this.J(pya.c())
        .z(ok.a())

fun <T> ed8<na8<T>>.concatWithErrorFallback(
    source: ed8<na8<T>>
): ed8<na8<T>> {
    // An item whose f() is true is re-emitted alone; any other item is replaced by the whole
    // source stream.
    val concatMapper: (na8<T>) -> cf8<na8<T>> = {
        if (it.f()) {
            ed8.b0 { it }
        } else {
            source
        }
    }
    return o(concatMapper)
}

/**
 * Combines a tick counter with the completable's state, which starts false and turns true once it
 * completes, then feeds each pair to TickDecisionMapper.
 */
fun pollUntilComplete(completable: en1): ed8<Boolean> {
    return ed8
        .f(
            ed8.h0(TICK_MILLIS, TimeUnit.MILLISECONDS),
            completable.Q(true)
                .M()
                .E0(false),
            { tickIndex: Long, isActionComplete: Boolean -> tickIndex to isActionComplete }
        )
        .o(TickDecisionMapper)
        .w()
        .S0 { !it }
}

/**
 * Resumes with true from the first callback and false from the second, so failure never throws to
 * the caller.
 */
suspend fun en1.awaitCompletable(): Boolean = suspendCancellableCoroutine { continuation ->
    val disposable = H(pya.c())
        .F(
            { continuation.resume(true) },
            { continuation.resume(false) }
        )
    // Disposing on cancellation stops the subscription from outliving a cancelled coroutine.
    continuation.invokeOnCancellation { disposable.dispose() }
}

/**
 * Resumes with the emitted value from the first callback and with null from the other two.
 */
suspend fun <T> sb7<T>.awaitMaybe(): T? = suspendCancellableCoroutine { continuation ->
    val disposable: j43 = x(pya.c())
        .v(
            { continuation.resume(it) },
            { continuation.resume(null) },
            { continuation.resume(null) }
        )
    continuation.invokeOnCancellation { disposable.dispose() }
}

fun scheduleDelayedAction(action: () -> Unit, delayMillis: Long): j43 =
    qjb.x(Unit).h(delayMillis, TimeUnit.MILLISECONDS).toLiveFlow()
        .subscribeAction(action)

private fun qjb<Unit>.subscribeAction(action: () -> Unit): j43 = G { action() }

/**
 * Decides per tick whether to keep waiting (true) or to stop (false): nothing before the minimum delay,
 * at the minimum delay false only if the action is already complete, then true until the maximum delay
 * has passed and the action is complete.
 */
private val TickDecisionMapper = { pair: Pair<Long, Boolean> ->
    val actualTime = pair.first * TICK_MILLIS
    when {
        // Tick 9 is 900 ms, under the minimum, so that tick emits nothing.
        actualTime < MIN_DELAY_MILLIS -> ed8.K<Boolean>()
        else -> {
            ed8.i0(
                when {
                    // Tick 10 is exactly 1000 ms: false if the action already completed, otherwise
                    // true.
                    actualTime == MIN_DELAY_MILLIS -> !pair.second
                    // Tick 20 (2000 ms) gives true either way; from tick 25 (2500 ms) it is true
                    // only while the action is incomplete.
                    actualTime < MAX_DELAY_MILLIS || !pair.second -> true
                    else -> false
                }
            )
        }
    }
}

/**
 * Defaults to a 15000 delay and 5 attempts, with every error retried; RetryWithDelayHandler
 * applies them.
 */
fun <T> ed8<T>.retryWithDelay(
    delay: Long = 15000,
    maxAttemptsCount: Long = 5,
    useProgression: Boolean = false,
    isRetryNeeded: (Throwable) -> Boolean = { true },
): ed8<T> = z0(RetryWithDelayHandler(delay, maxAttemptsCount, useProgression, isRetryNeeded))

fun <T> ed8<na8<T>>.mapErrorToNotification(): ed8<na8<T>> {
    return s0 { na8.b(it) }
}
