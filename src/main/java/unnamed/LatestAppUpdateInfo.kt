package unnamed

import java.time.LocalDateTime

/**
 * currentLatestApp may be null, while both timestamps are always required.
 */
data class LatestAppUpdateInfo(
    val currentLatestApp: AppUsage2?,
    val fetchedAt: LocalDateTime,
    val increasedAt: LocalDateTime
)
