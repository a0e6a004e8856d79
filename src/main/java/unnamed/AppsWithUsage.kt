/*
 * Holds app usage entries plus an optional previous-period average time.
 */
package unnamed

data class AppsWithUsage(
    val apps: List<AppWithUsage>,
    val previousPeriodAverageTime: Int?
)
