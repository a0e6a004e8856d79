/*
 * Suspending contact lookup by nullable Uri, and retrieval of all contacts.
 */
package unnamed

import android.net.Uri

interface UriDataSource {

    suspend fun findByUri(uri: Uri?): Contact?
    suspend fun getAll(): Set<Contact>

}
