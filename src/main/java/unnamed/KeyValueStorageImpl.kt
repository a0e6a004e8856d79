/*
 * Runs each backend read and write on Dispatchers.IO, so callers suspend instead of occupying
 * their own thread.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KeyValueStorageImpl(private val keyValue: KeyValueBackend) : KeyValueStorage {

    override suspend fun getString(key: String): String? {
        return withContext(Dispatchers.IO) {
            // A missing key yields null, the default passed in.
            keyValue.getString(key, null)
        }
    }

    override suspend fun putString(key: String, value: String) {
        withContext(Dispatchers.IO) {
            keyValue.putString(key, value)
        }
    }
}
