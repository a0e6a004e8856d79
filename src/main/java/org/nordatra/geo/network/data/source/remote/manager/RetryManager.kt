package org.nordatra.geo.network.data.source.remote.manager

import io.reactivex.Completable

/** How long to wait before the given reconnect try (0 for the first connect). */
interface RetryManager {
    fun waitTime(retryCount: Int): Completable
}
