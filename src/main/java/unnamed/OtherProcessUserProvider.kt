/*
 * Reads the current user from a content provider whose authority is built from the application id,
 * decoding the first column of the first row as JSON. get blocks on the query and returns null
 * when the cursor is null, empty or undecodable. observe wraps a single such read in a flow.
 */
package unnamed

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class OtherProcessUserProvider(
    private val context: Context,
    private val applicationId: String
) : UserProvider {

    override fun observe(): Flow<User?> {
        return ce4.B(flow {
            val value = get()
            this.emit(value)
        })
    }

    override fun get(): User? {
        val cursor = context.contentResolver
            .query(
                Uri.parse("content://${applicationId}.UserContentProvider"),
                null,
                null,
                null,
                null
            )
        var user: User? = null
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    val string = cursor.getString(0)
                    // A null column value throws at the !! and is caught below, so it gives null
                    // just like a decode failure.
                    user = Json.decodeFromString<User?>(string!!)
                }
            } catch (e: Exception) {
                // Errors are only logged. The cursor is still closed in finally, and its own close
                // failure is logged separately.
                Logger.tag("OtherProcessUserProvider").e(e)
            } finally {
                try {
                    cursor.close()
                } catch (e: Exception) {
                    Logger.tag("OtherProcessUserProvider").e(e)
                }
            }
        }
        return user
    }
}
