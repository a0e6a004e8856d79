/*
 * Supplies the pause before a retry as a Completable timer whose delay depends on how many retries
 * have already happened.
 */
package org.nordatra.geo.consumer.data.source.remote

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.nordatra.geo.network.data.source.remote.manager.RetryManager

class RetryManagerImpl : RetryManager {

    // The delay grows linearly with the number of retries
    override fun waitTime(retryCount: Int): Completable {
        // The delay in milliseconds is RECONNECT_TIMEOUT times retryCount, so with the 1000 ms
        // base the third retry waits 3000 ms and a count of zero waits nothing; the timer runs on
        // a fresh thread from Schedulers.newThread.
        return Completable.timer(RECONNECT_TIMEOUT * retryCount, TimeUnit.MILLISECONDS, Schedulers.newThread())
    }

    companion object {
        private var RECONNECT_TIMEOUT: Long = TimeUnit.SECONDS.toMillis(1)
    }
}
