/*
 * Contract for a suspending fetch of the full Contact list.
 */
package unnamed

interface ListFetcher {
    suspend fun fetch(): List<Contact>
}
