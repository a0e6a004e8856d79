/*
 * Retry policy for an RxJava error stream. Each error is logged. If isRetryNeeded accepts it and
 * the retry count is still below maxAttemptsCount, the handler answers with a timer; otherwise it
 * re-emits the error.
 */
package unnamed

import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RetryWithDelayHandler(
    private val delay: Long,
    private val maxAttemptsCount: Long,
    private val useProgression: Boolean,
    private val isRetryNeeded: ((Throwable) -> Boolean),
) : Function<Observable<out Throwable>, Observable<*>> {

    /**
     * The counters live on the instance, so they carry across every error and every apply call.
     */
    private var retryCount = 0
    private var currentDelay = delay

    override fun apply(errors: Observable<out Throwable>): Observable<*> =
        errors.flatMap {
            Logger.tag("RetryWithDelay").log(it.localizedMessage)
            if (isRetryNeeded.invoke(it) && retryCount < maxAttemptsCount) {
                // With progression, the delay doubles from the second retry on: a delay of 100
                // with a maximum of 3 waits 100, 200, then 400 ms, and the fourth error passes
                // through.
                if (useProgression && retryCount != 0) {
                    currentDelay *= 2
                }
                retryCount++
                Observable.timer(currentDelay, TimeUnit.MILLISECONDS)
            } else {
                Observable.error(it)
            }
        }
}
