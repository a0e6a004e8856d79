/*
 * Gives a one-row cursor with a "userId" column to a single allowed calling package. query logs
 * the call, checks callingPackage and reads the id from the injected UserProvider. If the caller
 * does not match or the lookup throws, the error is logged and the row holds "noUserId".
 */
package org.nordatra.migratetorugmd

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import kotlin.NotImplementedError
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import unnamed.ContentProviderBase
import unnamed.Logger
import unnamed.UserProvider

class UserIdContentProvider : ContentProviderBase(), KoinComponent {

    private val userIdService by inject<UserProvider>()

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        throw NotImplementedError()
    }

    /**
     * MIME type for a single item, which matches the one-row cursor that query returns.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.item/vnd.UserIdContentProvider.item"

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        throw NotImplementedError()

    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor {
        // Fallback for a rejected caller, a null user or any exception.
        var userId: String = "noUserId"
        try {
            Logger.tag("GlobalToRu").log("Global: query")
            val callingPackage: String? = callingPackage
            // Only the main app may read the user id
            if (callingPackage != null && callingPackage == "org.nordatra.app") {
                userId = userIdService.get()?.id ?: "noUserId"
            } else {
                // Thrown only to reach the catch below, which logs it. The caller still gets the
                // fallback row instead of an exception.
                throw SecurityException("Provider does not allow granting of Uri permissions")
            }
        } catch (e: Exception) {
            Logger.tag("GlobalToRu").error(e, "UserIdContentProvider can't get user id ")
        }
        // The single column name is the key a reader uses to find the id.
        val cursor: MatrixCursor = MatrixCursor(arrayOf("userId"))
        cursor.addRow(listOf(userId))
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        throw NotImplementedError()
    }
}
