/*
 * Suspending lookup of a child's apps with minutes used for each, over a reported period of days.
 */
package unnamed

interface ScreenTimeApi {
    suspend fun getAppsWithUsageTime(childId: String): AppsWithUsageTimeResult

    data class AppsWithUsageTimeResult(
        val apps: List<AppWithUsageTime>,
        val periodDays: Int,
    )

    data class AppWithUsageTime(
        val app: App,
        val usedMinutes: Int,
    )
}
