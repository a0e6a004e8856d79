/*
 * Declares suspending calls to refresh, add or remove a child's app and fetch that child's
 * ExcludesData.
 */
package unnamed

interface ChildAppRepository {
    suspend fun refresh()
    suspend fun addApp(childId: String, app: App): Boolean
    suspend fun removeApp(childId: String, app: App): Boolean
    suspend fun get(childId: String): DataSourceResult<ExcludesData>

}
