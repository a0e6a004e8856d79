/*
 * Exposes the GeoCore activation module through a ContentProvider, where query picks one of three
 * helpers by the selection string and delete clears the controller. Delete and query first call
 * CallerVerifier.verify, then acquire("activation") before using the controller and
 * release("activation") afterwards. runBlocking runs the suspend controller calls, so the calling
 * thread waits until they finish. Query returns helper exceptions to the caller as an
 * error/stackTrace cursor instead of throwing them.
 */
package org.nordatra.geo.core.presentation.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import geo.core.CallerVerifier
import geo.core.EmptySelectionArgsException
import geo.core.UnknownSelectionException
import kotlinx.coroutines.runBlocking
import unnamed.GeoCore

class ActivationProvider : ContentProvider() {

    companion object

    override fun onCreate(): Boolean = true

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        CallerVerifier.verify(this)
        GeoCore.activationModule.acquire("activation")
        runBlocking {
            GeoCore.activationModule.activationController.clear()
        }
        GeoCore.activationModule.release("activation")
        // Delete always reports 0 rows, whatever clear() removed.
        return 0
    }

    /**
     * The same item type is returned for every uri.
     */
    override fun getType(uri: Uri): String = "vnd.android.cursor.item/vnd.ActivationProvider.item"

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw NotImplementedError()

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
        CallerVerifier.verify(this)
        GeoCore.activationModule.acquire("activation")
        // An empty array passes this check, and helpers that index it then fail inside the try
        // below and return an error cursor. The lock is released here because the throw skips the
        // release at the end.
        if (selectionArgs == null) {
            GeoCore.activationModule.release("activation")
            throw EmptySelectionArgsException()
        }
        val cursor = runBlocking {
            try {
                when (selection) {
                    "SelectionActivation" -> activation(selectionArgs)
                    "SelectionState" -> state(selectionArgs)
                    "SelectionJwtToken" -> jwtToken()
                    else -> throw UnknownSelectionException()
                }
            } catch (e: Exception) {
                // Failures are handed back to the caller as a cursor instead of being thrown
                MatrixCursor(arrayOf("error", "stackTrace")).apply {
                    newRow().add(e.message).add(e.stackTraceToString())
                }
            }
        }
        GeoCore.activationModule.release("activation")
        return cursor
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = TODO()

    private suspend fun activation(selectionArgs: Array<out String>): MatrixCursor {
        val cursor = MatrixCursor(arrayOf("result"))
        val row = cursor.newRow()
        val activationController = GeoCore.activationModule.activationController
        // toBoolean gives true only for "true" in any letter case, so "1" or "yes" become false; a
        // failed Result is rethrown by getOrThrow and caught in query.
        val result = activationController.activation(selectionArgs[0], selectionArgs[1].toBoolean())
        row.add(result.getOrThrow())
        return cursor
    }

    private suspend fun state(selectionArgs: Array<out String>): MatrixCursor {
        val cursor = MatrixCursor(arrayOf("result"))
        val row = cursor.newRow()
        val activationController = GeoCore.activationModule.activationController
        // Only the enum ordinal is sent, so callers must map it back by declaration order.
        row.add(activationController.state(selectionArgs[0]).ordinal)
        return cursor
    }

    private suspend fun jwtToken(): MatrixCursor {
        val cursor = MatrixCursor(arrayOf("result"))
        val row = cursor.newRow()
        val activationController = GeoCore.activationModule.activationController
        // Needs no selection args, though query still requires a non-null array.
        row.add(activationController.jwtToken())
        return cursor
    }
}
