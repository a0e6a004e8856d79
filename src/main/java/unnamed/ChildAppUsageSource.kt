/*
 * Declares app-usage queries: the permission state, whether a child has usage, the current app,
 * and suspending minute totals overall or per child.
 */
package unnamed

interface ChildAppUsageSource {

    fun hasUsage(childId: String): Boolean
    fun hasPermission(): Boolean

    class AppUsageItem(
        val appId: String,
        val appName: String,
        val appTime: String,
        val appIconUrl: String
    )

    fun getCurrentApp(): AppUsageItem?
    suspend fun getTotalUsageMinutes(): Int
    suspend fun getChildUsageMinutes(childId: String): Int
}
