/*
 * Suspending read and write of string values addressed by string keys.
 */
package unnamed

interface KeyValueStorage {

	suspend fun getString(key: String): String?

	suspend fun putString(key: String, value: String)
}
