package unnamed

import java.time.LocalDateTime

/**
 * currentAppUsage may be null, while both timestamps are always required.
 */
data class LatestAppUpdateInfo(
    val currentAppUsage: AppUsage2?,
    val fetchedAt: LocalDateTime,
    val increasedAt: LocalDateTime
)
