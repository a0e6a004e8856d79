package unnamed

import java.io.IOException
import kotlinx.coroutines.suspendCancellableCoroutine

internal class ChildFetcher {

    suspend fun fetchChild(
        childId: String,
        isGrouped: Boolean,
        interval: Int,
    ): ZoneStatistics = suspendCancellableCoroutine { continuation ->
        val r = StatisticByZoneRequest(childId, interval, isGrouped).execute()

        // Any nonzero code fails the call with its exception (or the server's error text); only 0
        // yields the result.
        if (r.code != 0) {
            continuation.resumeWith(Result.failure(r.exception ?: IOException("${r.code}: ${r.errorText}")))
        } else {
            continuation.resumeWith(Result.success(r.result))
        }
    }
}
