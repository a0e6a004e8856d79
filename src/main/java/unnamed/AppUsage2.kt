package unnamed

/**
 * The app a child used last: its package and name, icon, when it was last used (seconds ago, as the
 * status time formatter reads it), how long it has been used (seconds) and the status line shown for it.
 */
data class AppUsage2(
    val packageName: String,
    val appName: String,
    val iconUrl: String?,
    val lastUsedTime: Long,
    val duration: Long,
    val statusText: String,
)
