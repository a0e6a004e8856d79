package org.nordatra.base.utils.ext

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Resubscribes after an error, waiting [delayMs] before each attempt, up to [maxRetries] times;
 * the error after the last attempt is passed on.
 */
fun <T> Observable<T>.onErrorRetryWithDelay(delayMs: Long, maxRetries: Long): Observable<T> =
    retryWhen { errors ->
        errors.zipWith(Observable.rangeLong(1, maxRetries + 1)) { error, attempt -> error to attempt }
            .flatMap { (error, attempt) ->
                if (attempt > maxRetries) {
                    Observable.error(error)
                } else {
                    Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                }
            }
    }
