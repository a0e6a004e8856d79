/*
 * Suspending source of a child's app category set, keyed by child id, with a clearAll reset.
 */
package unnamed

interface ChildItemsSource {
    suspend fun get(childId: String): DataSourceResult<Set<AppCategory>>
    suspend fun clearAll()
}
