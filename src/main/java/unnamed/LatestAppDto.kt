package unnamed

import kotlinx.serialization.Serializable

/**
 * The apps-usage service's answer for a child's latest app (AppsUsageApi.fetchLatestApp): the app, when it was
 * last used (seconds ago), how long it has been used (seconds) and the status line for it.
 */
@Serializable
data class LatestAppDto(
    val packageName: String,
    val appName: String,
    val iconUrl: String? = null,
    val lastUsedTime: Long,
    val duration: Long,
    val statusText: String,
)
