package unnamed

/**
 * A single app entry, combining usage figures with its blocking flags.
 */
data class AppWithUsage(
    val app: App,
    val isBlocked: Boolean,
    val usedMinutes: Int,
    val usageShare: Float,
    val state: AppInstallStatus,
    val isExcludedFromPhoneBlock: Boolean,
    val canBlock: Boolean,
)

/** The name the storage and list code use for one app entry with its usage. */
typealias AppUsageEntry = AppWithUsage
