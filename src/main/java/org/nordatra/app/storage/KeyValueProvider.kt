/*
 * Serves named key-value storages to other components through content URIs and provider calls.
 * Every entry point except onCreate and getType first calls StorageHelpers.ensureInitialized, then
 * resolves a storage from the first path segment (or from the call argument) with
 * StorageFactory.get. Queries and deletes address single keys, while inserts address a whole
 * storage and return the new key's URI. The transaction commands go through call(), which returns
 * a result Bundle only when asking whether a transaction is open.
 */
package org.nordatra.app.storage

import android.content.ContentProvider
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.db.KeyValueParamsProvider
import unnamed.StorageFactory
import unnamed.StorageHelpers

class KeyValueProvider : ContentProvider(), KoinComponent {

    companion object {
        private const val CMD_IN_TRANSACTION = "CMD_IN_TRANSACTION"
        private const val CMD_BEGIN_TRANSACTION = "CMD_BEGIN_TRANSACTION"
        private const val CMD_END_TRANSACTION = "CMD_END_TRANSACTION"

        private const val CMD_RESULT = "CMD_RESULT"

        // "<storage>" addresses a whole storage, "<storage>/<key>" a single key in it
        private const val MATCH_STORAGE = 1
        private const val MATCH_KEY = 2
    }

    private val storage: KeyValueParamsProvider by inject()

    /**
     * Built lazily because the authority comes from the injected storage; "*" matches exactly one
     * path segment, so URIs with three or more segments match neither pattern.
     */
    private val uriMatcher by lazy {
        UriMatcher(0).apply {
            val authority = storage.authority
            addURI(authority, "*", MATCH_STORAGE)
            addURI(authority, "*/*", MATCH_KEY)
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        StorageHelpers.ensureInitialized(this)
        return when (uriMatcher.match(uri)) {
            // Storage-wide query, which hands the standard projection, selection and sort
            // arguments to the storage unchanged.
            MATCH_STORAGE -> StorageFactory.get(context, uri.pathSegments[0]).query(projection, selection, selectionArgs, sortOrder)
            // The second segment is the key name, so "prefs/token" queries key "token" in storage
            // "prefs".
            MATCH_KEY -> StorageFactory.get(context, uri.pathSegments[0]).query(uri.pathSegments[1])
            else -> null
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        StorageHelpers.ensureInitialized(this)
        return when (uriMatcher.match(uri)) {
            MATCH_STORAGE -> {
                StorageFactory.get(context, uri.pathSegments[0]).insert(values)
                // The result URI joins storage.uri, the storage name and the inserted "key" value;
                // for example, storage "prefs" with key "token" yields <storage.uri>/prefs/token.
                Uri.withAppendedPath(
                    storage.uri,
                    "${uri.pathSegments[0]}/${values!!["key"]}"
                )
            }
            // Inserting at a key URI is rejected, so callers must insert into the storage URI with
            // the key inside the values.
            MATCH_KEY -> throw IllegalArgumentException("Not supported")
            else -> null
        }
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        StorageHelpers.ensureInitialized(this)
        // Update throws for every URI, but only after initialization has run.
        throw IllegalArgumentException("Not supported")
    }


    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        StorageHelpers.ensureInitialized(this)
        return when (uriMatcher.match(uri)) {
            MATCH_STORAGE -> throw IllegalArgumentException("Not supported")
            // Returns the storage's delete count; URIs that match no pattern return 0, and
            // whole-storage deletes throw.
            MATCH_KEY -> StorageFactory.get(context, uri.pathSegments[0]).delete(uri.pathSegments[1])
            else -> 0
        }
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * The arg parameter names the storage; unrecognized methods and the begin/end commands return
     * null, so only CMD_IN_TRANSACTION yields a Bundle, with its Boolean under CMD_RESULT.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        StorageHelpers.ensureInitialized(this)
        return when(method) {
            CMD_IN_TRANSACTION -> {
                Bundle().also {
                    it.putBoolean(CMD_RESULT, StorageFactory.get(context, arg).inTransaction())
                }
            }
            CMD_BEGIN_TRANSACTION -> {
                StorageFactory.get(context, arg).beginTransaction()
                null
            }
            CMD_END_TRANSACTION -> {
                StorageFactory.get(context, arg).endTransaction()
                null
            }
            else -> null
        }
    }
}
