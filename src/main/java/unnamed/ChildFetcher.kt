package unnamed

import kotlinx.coroutines.suspendCancellableCoroutine

internal class ChildFetcher {

    suspend fun fetchChild(
        childId: String,
        isGrouped: Boolean,
        interval: Int,
    ): ZoneStatistics = suspendCancellableCoroutine { continuation ->
        val r = StatisticByZoneRequest(childId, interval, isGrouped).executeRx2()

        // Any nonzero resultCode fails the call with r.error; only 0 yields r.body.
        if (r.resultCode != 0) {
            continuation.resumeWith(Result.failure(r.error))
        } else {
            continuation.resumeWith(Result.success(r.body))
        }
    }
}
