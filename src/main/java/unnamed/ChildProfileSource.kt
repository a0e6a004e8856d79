/*
 * Suspends while fetching the profile response for a given child id.
 */
package unnamed

interface ChildProfileSource {

    suspend fun fetchChildProfile(childId: String): ParentListResponse
}
