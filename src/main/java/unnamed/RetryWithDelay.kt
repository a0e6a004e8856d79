package unnamed

import kotlinx.coroutines.delay

/** Runs [block] until it succeeds or [retries] runs failed, waiting [delay] ms after each failure (told to [onError]). */
suspend fun retryWithDelay(retries: Int, delay: Long, onError: (Throwable) -> Unit, block: suspend () -> Unit) {
    var failures = 0
    while (true) {
        try {
            block()
            return
        } catch (e: Exception) {
            onError(e)
            if (++failures >= retries) throw e
            delay(delay)
        }
    }
}
