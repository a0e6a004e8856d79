package unnamed

/**
 * A single app entry, combining usage figures with its blocking flags.
 */
internal data class AppWithUsage(
    val app: AndroidApp,
    val isBlocked: Boolean,
    val usedMinutes: Int,
    val usageShare: Float,
    val state: AppInstallStatus,
    val isExcludedFromPhoneBlock: Boolean,
    val canBlock: Boolean,
)
