/*
 * An asynchronous source of unapproved connections that returns either the list or one of two
 * failure kinds.
 */
package unnamed

interface ConnectionsSource {
    suspend fun getConnections(): Result

    sealed interface Result {
        data class Success(val connections: List<UnapprovedConnection>) : Result

        data object NoInternet : Result
        data object Unavailable : Result
    }
}
