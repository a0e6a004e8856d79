package org.nordatra.sntp.standin

import kotlin.time.Duration
import unnamed.TimeSource

/**
 * Stand-in for the SNTP client library behind SntpTimeProvider (the first commit's copy under
 * unnamed/SntpClient.kt, NtpClient.kt and their engine; no registry serves it): no network time
 * is queried, so no synchronized time is ever held and SntpTimeProvider gives the device's clock,
 * as it does on a device before its first synchronization.
 */
class StandInTimeSource : TimeSource {
    override fun refresh() = Unit

    override fun lastTime(): Duration? = null

    override suspend fun awaitTime(): Duration = throw IllegalStateException("no network time source")
}
