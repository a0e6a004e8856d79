/*
 * Declares suspending string storage by key; put accepts null values.
 */
package unnamed

public interface KeyValueStorage2 {

    public suspend fun put(key: String, value: String?)

    public suspend fun get(key: String): String?
}
