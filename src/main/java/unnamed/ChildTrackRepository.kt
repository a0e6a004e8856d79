/*
 * Fetches, refreshes and observes a child's track periods by child id.
 */
package unnamed

interface ChildTrackRepository {
  suspend fun get(childId: String): DataSourceResult<List<Period>>
  suspend fun refresh()
  fun observe(childId: String): ValueFlow<List<Period>>
}
